package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valnorex.doubletime.TacSprint.State;
import com.valnorex.doubletime.client.SprintInput;

/**
 * The server side of the tactical sprint: the speed bonus, the meter's drain, hold and refill, and
 * what is sent to whom.
 */
class TacSprintServerTest {
    /**
     * Both sides share TacSprint's map in one JVM, so what the packets carry is seen by setting the server's states
     * aside once it has sent them (end of its tick, or a start of tracking) and putting MARK in their place: what the
     * client holds after delivery came by packet. The server's states go back right after.
     */
    static final State MARK = new State(0.123F, false, 99);
    /**
     * Non-null only inside received(); at other times the listeners do nothing.
     */
    static Map<Player, State> tap;
    static Play p;

    static {
        // Lowest priority runs this after the mod's own end-of-tick handling, once the states have
        // gone out.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, TickEvent.ServerTickEvent.class, e -> {
            if (e.phase == TickEvent.Phase.END) p.game.server.players().forEach(TacSprintServerTest::aside);
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, PlayerEvent.StartTracking.class, e -> {
            // Only what the main player starts tracking is tapped.
            if (e.getEntity() == p.server()) aside((Player) e.getTarget());
        });
    }

    static void aside(Player player) {
        if (tap == null) return;
        tap.put(player, TacSprint.of(player));
        TacSprint.put(player.m_20148_(), MARK);
    }

    /** The states that reached the client by packet during {@code step} (one tick, or a join), by player. */
    static Map<UUID, State> received(Runnable step) {
        tap = new HashMap<>();
        step.run();
        Map<UUID, State> got = new HashMap<>();
        tap.forEach((player, state) -> {
            // If the state is still MARK, no packet touched that player's state during the step.
            if (TacSprint.of(player) != MARK) got.put(player.m_20148_(), TacSprint.of(player));
            // The server's own state goes back in either way.
            TacSprint.put(player.m_20148_(), state);
        });
        tap = null;
        return got;
    }

    @TempDir
    Path run;

    @BeforeEach
    void join() {
        p = new Play(run);
    }

    @AfterEach
    void leave() {
        p.game.leave();
    }

    State state() {
        return TacSprint.of(p.server());
    }

    AttributeInstance speed() {
        return p.server().m_21051_(Attributes.f_22279_);
    }

    static void lengths(double run, double hold, double refill) {
        DoubleTimeConfig.COMMON.runSeconds.set(run);
        DoubleTimeConfig.COMMON.holdSeconds.set(hold);
        DoubleTimeConfig.COMMON.refillSeconds.set(refill);
    }

    /** From a run until the meter is full again: {ticks at empty (the emptying one and the hold), ticks refilling}. */
    int[] holdAndRefill() {
        int[] n = new int[2];
        for (p.tick(1); state().running(); p.tick(1)) {}
        // n[0] counts ticks still at zero, and n[1] those between zero and full.
        for (; state().charge() < 1.0F; p.tick(1)) n[state().charge() == 0.0F ? 0 : 1]++;
        return n;
    }

    @Test
    void aRequestedRunGetsTheBonusDrainsOverRunSecondsHoldsAndRefills() {
        lengths(1.0, 1.0, 1.0);
        p.tactical();
        AttributeModifier bonus = speed().m_22111_(TacSprint.SPEED_ID);
        // A 33% bonus, multiplied onto the total.
        assertEquals(0.33, bonus.m_22218_());
        assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, bonus.getOperation());
        // 0.1 base x 1.3 sprint x 1.33 bonus = 0.1729.
        assertEquals(0.1 * 1.3 * 1.33, speed().m_22135_(), 1e-6);
        float charge = state().charge();
        p.tick(1);
        // A one-second run drains 1/20 = 0.05 a tick.
        assertEquals(charge - 0.05F, state().charge(), 1e-6);
        // 21 is the emptying tick plus twenty ticks of hold. 19 is the refill at 0.05 a tick, from
        // 0.05 to 0.95; the tick reaching 1 ends the loop.
        assertArrayEquals(new int[] {21, 19}, holdAndRefill());
        assertNull(speed().m_22111_(TacSprint.SPEED_ID));
    }

    @Test
    void cardiovascularSupportHalvesTheHoldAndRefills175TimesFaster() {
        lengths(1.0, 1.0, 1.0);
        p.wear("cardiovascular_support");
        p.tactical();
        // A ten-tick hold plus the emptying tick gives 11. The refill at 1.75 / 20 = 0.0875 a tick
        // stays below full for 11 ticks, up to 0.9625.
        assertArrayEquals(new int[] {11, 11}, holdAndRefill());
    }

    @Test
    void orthopedicInsolesOrNoRunLengthMakeTheRunUnlimited() {
        p.wear("orthopedic");
        p.tactical();
        p.tick(70);
        // After seventy ticks of running the meter has not moved.
        assertEquals(new State(1.0F, true, 0), state());
        // The second case needs a fresh game without the insoles.
        leave();
        join();
        DoubleTimeConfig.COMMON.runSeconds.set(0.0);
        p.tactical();
        p.tick(70);
        assertEquals(new State(1.0F, true, 0), state());
    }

    @Test
    void aRunInTheAirIsKeptAsItIs() {
        p.tactical();
        p.keys.keyJump.setDown(true);
        p.tick(2);
        p.keys.keyJump.setDown(false);
        State takeoff = state();
        int air = 0;
        // While airborne the state stays exactly as it was at takeoff.
        for (; TacSprint.airborne(p.server()); air++) {
            assertEquals(takeoff, state());
            p.tick(1);
        }
        assertTrue(air > 5, "airborne for " + air);
        // Once landed, the run goes on and the drain resumes.
        assertTrue(state().running() && state().charge() < takeoff.charge());
    }

    @Test
    void aRunInWaterIsNotHeldAsARunInTheAir() {
        InsolesTest.fill(p, Blocks.WATER, -3, 0, -3, 3, 2, 40);
        p.tactical();
        p.keys.keyJump.setDown(true); // swimming up, off the floor
        p.tick(3);
        State before = state();
        p.tick(1);
        // The player is in water and off the ground, yet the state still changes.
        assertTrue(p.server().m_20069_() && !p.server().m_20096_());
        assertNotEquals(before, state());
    }

    @Test
    void archSupportInsolesRefuseARequestAndAnUnansweredRequestIsDroppedAfterTenTicks() {
        p.wear("arch_support");
        p.sprint();
        TacSprintNetwork.want(true); // a client asking anyway (this mod's own never does: SprintInputTest)
        p.tick(3);
        assertFalse(state().running());
        leave();
        join();
        TacSprintNetwork.want(true); // standing still: nothing to answer yet
        // Ten ticks on, the old request is still answered, since p.sprint() alone only arms.
        p.tick(10);
        p.sprint(); // one press: it only arms on the client
        assertTrue(state().running());
        leave();
        join();
        TacSprintNetwork.want(true);
        // Eleven ticks on, it has been dropped.
        p.tick(11);
        p.sprint();
        p.tick(3);
        assertFalse(state().running());
    }

    @Test
    void aRunWhoseTravelFallsShortEndsEarly() {
        // A stone wall two high at z 5, from x -2 to 2, stops the run's travel.
        for (int x = -2; x <= 2; x++) for (int y = 0; y < 2; y++) p.game.server.setBlock(new BlockPos(x, y, 5), Blocks.STONE.defaultBlockState());
        p.tactical();
        assertTrue(state().running());
        while (state().running()) p.tick(1);
        assertEquals(60, state().hold()); // the hold starts though the meter is not empty
        p.tick(1);
        assertFalse(SprintInput.pending()); // the client lets go once the run has ended
        // More than half the meter is left, so the run ended on travel, not on an empty meter.
        assertTrue(state().charge() > 0.5F);
        // The ordinary sprint goes on; only the tactical bonus is gone.
        assertTrue(p.player.m_20142_());
        assertNull(speed().m_22111_(TacSprint.SPEED_ID));
    }

    @Test
    void eachChangeReachesThePlayerAndThoseTrackingAndAWatcherIsToldTheCurrentState() {
        ServerPlayer[] other = new ServerPlayer[1];
        // The other player appears at (3, 0, 3). Starting to track it sends its current state, and
        // nothing else is sent.
        Map<UUID, State> told = received(() -> other[0] = p.game.other(3, 0, 3));
        assertEquals(Map.of(other[0].m_20148_(), State.FULL), told);
        // A tick in which nothing changes sends nothing.
        assertEquals(Map.of(), received(() -> p.tick(1)));
        // A half meter refills, so the other player's state changes each tick too.
        TacSprint.put(other[0].m_20148_(), new State(0.5F, false, 0)); // the other's meter is half empty: it refills
        p.tactical();
        Map<UUID, State> got = received(() -> p.tick(1));
        assertEquals(Map.of(p.player.m_20148_(), state(), other[0].m_20148_(), TacSprint.of(other[0])), got);
        assertTrue(state().running() && TacSprint.of(other[0]).charge() > 0.5F);
    }

    @Test
    void leavingForgetsTheRunner() {
        p.tactical();
        p.tick(5);
        p.game.leave();
        p.game.join();
        p.tick(5);
        // After rejoining the state is full, not five ticks further into the old run.
        assertEquals(State.FULL, TacSprint.of(p.game.serverPlayer()));
    }
}
