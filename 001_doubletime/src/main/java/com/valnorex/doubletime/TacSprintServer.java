package com.valnorex.doubletime;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The half of TAC:Sprint that must not be cheated: whether they are running,
 * and so whether they may.
 *
 * <p>The client says only what it WANTS. Whether it gets to is decided here,
 * from what the player ACTUALLY moved.
 */
@Mod.EventBusSubscriber(modid = "doubletime")
public final class TacSprintServer {

	private static final UUID SPEED_ID = TacSprint.SPEED_ID;

	/** Who has asked to run. */
	private static final Set<UUID> WANTING = new HashSet<>();

	/**
	 * Last tick's position, by player: the movement as the server measured
	 * it, rather than the client's own account of itself.
	 */
	private static final Map<UUID, double[]> WAS_AT = new HashMap<>();

	/**
	 * How far you moved recently, carried forward as a decaying maximum, so
	 * a tick or two of lost control slows the measure instead of stopping
	 * the run, while anyone actually still decays to a stop on their own.
	 */
	private static final Map<UUID, Double> RECENT = new HashMap<>();

	/**
	 * Ticks a request may go without a run before it is dropped.
	 */
	private static final int REQUEST_LIFE = 10;

	private static final Map<UUID, Integer> WAITING = new HashMap<>();

	/**
	 * Factor recent travel is multiplied by each tick.
	 */
	private static final double DECAY = 0.75;

	private TacSprintServer() {
	}

	/**
	 * How far they genuinely travelled this tick, AS A DECAYING PEAK — see
	 * {@link #RECENT}.
	 */
	private static double travelled(ServerPlayer player) {
		double[] was;
		synchronized (WAS_AT) {
			was = WAS_AT.put(player.m_20148_(), new double[] { player.m_20185_(), player.m_20189_() });
		}
		if (was == null)
			return 0.0;
		double dx = player.m_20185_() - was[0];
		double dz = player.m_20189_() - was[1];
		double went = Math.sqrt(dx * dx + dz * dz);
		double held;
		synchronized (RECENT) {
			held = Math.max(went, RECENT.getOrDefault(player.m_20148_(), 0.0) * DECAY);
			RECENT.put(player.m_20148_(), held);
		}
		return held;
	}

	/**
	 * Whether the measured travel counts as running.
	 */
	private static boolean running(ServerPlayer player, double went) {
		return went > leastMovement(player);
	}

	/**
	 * The measure {@link #running} holds you to, with the sprint's own speed
	 * bonus taken back out while it is applied.
	 */
	private static double leastMovement(ServerPlayer player) {
		double least = TacSprint.leastMovement(player);
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		if (speed != null && speed.m_22111_(SPEED_ID) != null)
			least /= 1.0 + DoubleTimeConfig.COMMON.speedBonus.get();
		return least;
	}

	public static void setWanted(ServerPlayer player, boolean wants) {
		synchronized (WANTING) {
			if (wants)
				WANTING.add(player.m_20148_());
			else
				WANTING.remove(player.m_20148_());
		}
	}

	/**
	 * Arch support insoles rule out a tactical sprint.
	 */
	private static boolean refused(Player player) {
		return Insole.working(player, ArchSupportInsolesItem.class);
	}

	private static boolean wanted(ServerPlayer player) {
		synchronized (WANTING) {
			return WANTING.contains(player.m_20148_());
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
			return;

		// What they moved, measured here rather than claimed.
		double went = travelled(player);

		TacSprint.State before = TacSprint.of(player);
		boolean unlimited = TacSprint.unlimited(player);

		boolean holding = DoubleTimeConfig.enabled() && !refused(player) && wanted(player)
				&& running(player, went);
		TacSprint.State after = TacSprint.advance(before, holding, unlimited);
		TacSprint.put(player.m_20148_(), after);

		applySpeed(player, after.running());

		// A request we have held on for too long is dropped.
		if (wanted(player) && !after.running()) {
			int waited;
			synchronized (WAITING) {
				waited = WAITING.merge(player.m_20148_(), 1, Integer::sum);
			}
			if (waited > REQUEST_LIFE) {
				log("request expired unanswered after " + waited + " ticks");
				setWanted(player, false);
			}
		} else {
			synchronized (WAITING) {
				WAITING.remove(player.m_20148_());
			}
		}

		// A run that was just cut.
		if (before.running() && !after.running()) {
			// A cut while charge remains is a run that could not HOLD: log
			// the distance that was found against the one required.
			if (!after.spent() && wanted(player)) {
				log("run ended early: travelled " + String.format("%.4f", went)
						+ " against " + String.format("%.4f", leastMovement(player))
						+ ", charge " + String.format("%.2f", after.charge()));
			}
			// Once a run ends, the request ends with it.
			setWanted(player, false);
		}

		// Only a change is sent.
		if (!after.equals(before))
			TacSprintNetwork.broadcast(player, after);
	}

	private static void log(String what) {
		// The client config may not be loaded on this side; then nothing is logged.
		try {
			if (DoubleTimeConfig.CLIENT.logActivation.get())
				DoubleTime.LOGGER.info("[Double Time] {}", what);
		} catch (IllegalStateException notBuiltYet) {
		}
	}

	private static void applySpeed(ServerPlayer player, boolean running) {
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		if (speed == null)
			return;
		AttributeModifier present = speed.m_22111_(SPEED_ID);
		if (running && present == null) {
			speed.m_22118_(new AttributeModifier(SPEED_ID, "doubletime:tacsprint",
					DoubleTimeConfig.COMMON.speedBonus.get(), AttributeModifier.Operation.MULTIPLY_TOTAL));
		} else if (!running && present != null) {
			speed.m_22120_(SPEED_ID);
		}
	}

	/**
	 * A new onlooker needs the subject's current charge told to them now.
	 * The server tells them: it is the only side that has it.
	 */
	@SubscribeEvent
	public static void onStartTracking(PlayerEvent.StartTracking event) {
		if (!(event.getTarget() instanceof ServerPlayer subject)
				|| !(event.getEntity() instanceof ServerPlayer watcher))
			return;
		TacSprintNetwork.sendTo(watcher, subject, TacSprint.of(subject));
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		UUID id = event.getEntity().m_20148_();
		TacSprint.forget(id);
		synchronized (WANTING) {
			WANTING.remove(id);
		}
		synchronized (WAS_AT) {
			WAS_AT.remove(id);
		}
		synchronized (RECENT) {
			RECENT.remove(id);
		}
		synchronized (WAITING) {
			WAITING.remove(id);
		}
	}
}
