package com.valnorex.doubletime;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Логика TacSprint на сервере: бежит ли игрок, где он был, осталось ли ему, сказать ли об этом всем. */
@Mod.EventBusSubscriber(modid = "doubletime")
public final class TacSprintServer {

    /**
     * This is the same id as TacSprint.SPEED_ID. That lets leastMovement see the modifier that
     * applySpeed adds.
     */
    private static final UUID SPEED_ID = TacSprint.SPEED_ID;

    /** Личное состояние каждого бегуна: то, что не нужно знать никому другому. */
    private static final Map<UUID, Runner> RUNNERS = new HashMap<>();

    /* Сколько тиков ждём, пока запрос на бег исполнится, прежде чем снять его. */
    private static final int REQUEST_LIFE = 10;

    /* Во сколько раз за тик затухает запомненное смещение. */
    private static final double DECAY = 0.75;

    /**
     * Server-side data per player, never sent over the network. It is created on first use and
     * removed at logout.
     */
    private static final class Runner {
        /** Хочет ли клиент бежать. */
        boolean wanted;
        /** Сколько тиков подряд запрос не выполняется. */
        int waiting;
        /**
         * The last seen position. placed stays false until the first measurement, when there is
         * nothing to measure from.
         */
        double x, z;
        boolean placed;
        /** Затухающий максимум смещения за тик и смещение по горизонтали за прошлый тик. */
        double recent, dx, dz;
    }

    private TacSprintServer() {}

    /** Запоминает смещение по горизонтали за тик и возвращает его затухающий максимум. */
    private static double travelled(ServerPlayer player, Runner r) {
        // The first tick reports no movement, instead of the distance from the zero position.
        r.dx = r.placed ? player.m_20185_() - r.x : 0.0;
        r.dz = r.placed ? player.m_20189_() - r.z : 0.0;
        r.x = player.m_20185_();
        r.z = player.m_20189_();
        r.placed = true;
        double went = Math.sqrt(r.dx * r.dx + r.dz * r.dz);
        // A decaying maximum, so a one-tick stall does not end a run. A step of 0.3 followed by
        // still ticks reads 0.3, 0.225, 0.169.
        r.recent = Math.max(went, r.recent * DECAY);
        return r.recent;
    }

    private static Runner runner(ServerPlayer player) {
        return RUNNERS.computeIfAbsent(player.m_20148_(), id -> new Runner());
    }

    /** Бежит ли игрок на самом деле: прошёл ли он больше наименьшего нужного. */
    private static boolean running(ServerPlayer player, double went) {
        return went > leastMovement(player);
    }

    /** Наименьшее смещение за тик, считающееся бегом; при уже висящей прибавке скорости порог делится на неё. */
    private static double leastMovement(ServerPlayer player) {
        double least = TacSprint.leastMovement(player);
        var inst = player.m_21051_(Attributes.f_22279_);
        // With the bonus already on, the threshold shrinks. For example, a bonus of 0.3 turns
        // 0.045 into about 0.0346.
        if (inst != null && inst.m_22111_(SPEED_ID) != null)
            least /= 1.0 + DoubleTimeConfig.COMMON.speedBonus.get();
        return least;
    }

    /** Запоминает, просит ли клиент бежать. */
    public static void setWanted(ServerPlayer player, boolean wants) {
        // Only the wish is recorded. Whether a run happens is decided on the next server tick.
        runner(player).wanted = wants;
    }

    /** Надеты ли на игрока действующие стельки, запрещающие бег. */
    private static boolean refused(Player player) {
        return Insole.working(player, ArchSupportInsolesItem.class);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase and only server players are handled, so the client never decides its
        // own run.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        Runner r = runner(player);
        // Measured every tick, even when not running, so the decaying maximum stays current.
        double went = travelled(player, r);  // смещение считаем каждый тик
        TacSprint.State before = TacSprint.of(player);
        boolean unlimited = TacSprint.unlimited(player);
        boolean air = TacSprint.airborne(player);
        // In the air, a run already going is kept even without enough ground movement.
        boolean go = DoubleTimeConfig.enabled() && !refused(player)
                && r.wanted && (running(player, went) || (air && before.running()));
        TacSprint.State after = TacSprint.advance(before, go, unlimited, air,
                Insole.working(player, CardiovascularSupportInsolesItem.class));

        TacSprint.put(player.m_20148_(), after);
        // The speed modifier follows the state computed this tick.
        applySpeed(player, after.running());

        // The ram uses the actual step of the last tick, not the decayed maximum.
        if (after.running()) DoorRam.ram(player, r.dx, r.dz);

        /* Невыполненный запрос снимаем, если он ждёт дольше REQUEST_LIFE тиков. */
        if (r.wanted && !after.running()) {
            // A wish left unanswered is dropped on the eleventh tick. The client must then ask
            // again.
            if (++r.waiting > REQUEST_LIFE) {
                log("request expired unanswered after " + r.waiting + " ticks");
                r.wanted = false;
            }
        } else {
            r.waiting = 0;
        }

        if (before.running() && !after.running()) {
            /* Бег оборвался, хотя заряд не кончился. */
            if (!after.spent() && r.wanted) {
                log("run ended early: travelled " + String.format("%.4f", went)
                        + " against " + String.format("%.4f", leastMovement(player))
                        + ", charge " + String.format("%.2f", after.charge()));
            }
            // Any end of a run clears the wish, so a new run needs a fresh request.
            r.wanted = false;  // бег кончился — запрос снят
        }

        // States are records compared by value, so a packet goes out only on a real change.
        if (!after.equals(before)) TacSprintNetwork.broadcast(player, after);
    }

    private static void log(String what) {
        try {
            if (DoubleTimeConfig.CLIENT.logActivation.get()) {
                DoubleTime.LOGGER.info("[Double Time] {}", what);
            }
        } catch (IllegalStateException ignored) {
            // Конфиг может пока не загрузиться
        }
    }

    /** Вешает или снимает прибавку скорости бега. */
    private static void applySpeed(ServerPlayer player, boolean running) {
        var inst = player.m_21051_(Attributes.f_22279_);
        if (inst == null) return;
        var existing = inst.m_22111_(SPEED_ID);

        // The modifier is added only when missing and removed only when present, so one id never
        // stacks.
        if (running && existing == null) {
            inst.m_22118_(new AttributeModifier(SPEED_ID, "doubletime:tacsprint",
                    DoubleTimeConfig.COMMON.speedBonus.get(), AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!running && existing != null) {
            inst.m_22120_(SPEED_ID);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof ServerPlayer target
                && event.getEntity() instanceof ServerPlayer watcher) {
            // State is otherwise broadcast only on change, so a new watcher needs the current one
            // sent here.
            TacSprintNetwork.sendTo(watcher, target, TacSprint.of(target));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        TacSprint.forget(id);
        // Both maps are cleared, so a returning player starts with a full meter and a fresh
        // position.
        RUNNERS.remove(id);
    }
}
