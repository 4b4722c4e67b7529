/*
 * Drives a player with held keys and counted ticks to check how worn insoles change movement on
 * the client: walking in the air, sprinting sideways and backwards, sprinting while using an item,
 * climbing ladders, and jump repeats under the server's repeatJumping mode. Each test builds a
 * fresh Play in the temporary run directory and borrows the at, fill, off and step helpers from
 * InsolesTest. The walk, jumps and rise helpers each measure one quantity by reading the player
 * before and after ticking. They release the keys they press, so the next step starts from rest.
 */
package com.valnorex.doubletime;

import static com.valnorex.doubletime.InsolesTest.at;
import static com.valnorex.doubletime.InsolesTest.fill;
import static com.valnorex.doubletime.InsolesTest.off;
import static com.valnorex.doubletime.InsolesTest.step;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The insoles' movement mechanics on the client, and the server's mode for them. */
class InsoleMechanicsTest {
    /**
     * JUnit gives each test a new directory, and each Play runs its game there.
     */
    @TempDir
    Path run;

    /** Forward held for some ticks from where the player is; how far it went. */
    private static double walk(Play p, int ticks) {
        // The distance is measured from the current position, so a walk that starts in mid-air or
        // after another walk still gives only the distance covered in these ticks.
        double z = p.player.m_20189_();
        p.keys.keyUp.setDown(true);
        p.tick(ticks);
        p.keys.keyUp.setDown(false);
        return p.player.m_20189_() - z;
    }

    /** Jump held for some ticks: the times the player left the ground. */
    private static int jumps(Play p, int ticks) {
        p.keys.keyJump.setDown(true);
        int jumps = 0;
        for (int i = 0; i < ticks; i++) {
            // The ground state is read before each single tick, so a jump counts only on the tick
            // when the player goes from grounded to airborne. Staying in the air or landing adds
            // nothing.
            boolean was = p.player.m_20096_();
            p.tick(1);
            if (was && !p.player.m_20096_()) jumps++;
        }
        p.keys.keyJump.setDown(false);
        // One extra tick after the release lets it be seen before the next measurement, so a later
        // jumps call starts with a new press.
        p.tick(1);
        return jumps;
    }

    /** How far the player rises in one tick. */
    private static double rise(Play p) {
        double y = p.player.m_20186_();
        p.tick(1);
        return p.player.m_20186_() - y;
    }

    @Test
    void dynamicStabilizationDrivesAndDragsInTheAirAsOnTheGround() {
        Play p = new Play(run);
        p.wear("dynamic_stabilization");
        // Two ticks let the new player settle before the first walk.
        p.tick(2);
        double ground = walk(p, 6);
        // The second six-tick walk starts high in the air. With the insole, its distance must
        // match the grounded walk to within 1e-5.
        at(p, 0, 30, 0);
        assertEquals(ground, walk(p, 6), 1e-5);
    }

    @Test
    void omniAngularStartsAndKeepsASprintSidewaysAndBackwards() {
        Play p = new Play(run);
        p.wear("omni_angular");
        p.tick(2);
        p.keys.keyLeft.setDown(true);
        // press holds sprint down for one tick and up for one, so both sides must have started a
        // sprint with only the left key held.
        p.press();
        assertTrue(p.player.m_20142_() && p.server().m_20142_(), "sideways");
        p.keys.keyLeft.setDown(false);
        p.keys.keyDown.setDown(true);
        // Backward is held for five ticks after left is released, and the sprint must survive the
        // change of direction.
        p.tick(5);
        assertTrue(p.player.m_20142_(), "backwards");
    }

    @Test
    void kineticFeedbackKeepsTheSprintAndItsSpeedWhileUsingAnItem() {
        Play p = new Play(run);
        p.wear("kinetic_feedback");
        p.tick(2);
        p.sprint();
        // Twenty ticks let the sprint reach a steady speed. Using an item for five ticks must then
        // neither end it nor change the per-tick distance by more than 1e-6.
        p.tick(20);
        double running = step(p);
        p.player.startUsingItem(InteractionHand.MAIN_HAND);
        p.tick(5);
        assertTrue(p.player.m_20142_());
        assertEquals(running, step(p), 1e-6);
    }

    @Test
    void verticalTractionClimbsAndSlidesSixtyPercentFaster() {
        Play p = new Play(run);
        // A ladder column from y 0 to 9, with a stone wall behind it at z 1.
        fill(p, Blocks.LADDER, 0, 0, 0, 0, 9, 0);
        fill(p, Blocks.STONE, -1, 0, 1, 1, 9, 1);
        p.wear("vertical_traction");
        p.keys.keyUp.setDown(true);
        p.tick(20);
        // 1.6 × (0.2 − 0.08) × 0.98 = 0.18816 per tick, which is the scaled climb speed less
        // gravity, times drag.
        assertEquals(1.6 * (0.2 - 0.08) * 0.98, rise(p), 1e-6, "up, against the wall");
        p.keys.keyUp.setDown(false);
        p.tick(8);
        // After eight ticks with forward released, the slide must hold at −0.24, which is 1.6
        // times the ladder's 0.15 descent.
        assertEquals(-1.6 * 0.15, rise(p), 1e-6, "sliding down");
    }

    @Test
    void theJumpKeyJumpsOncePerPressAndNotFromAPressBegunInTheAir() {
        Play p = new Play(run);
        p.tick(2);
        // On the ground, holding jump for 40 ticks gives one jump, not one for every landing.
        assertEquals(1, jumps(p, 40));
        // The next hold begins one block up and in the air, so it must give no jump. The hold
        // after it starts from the ground and gives one again.
        at(p, 0, 1, 0);
        assertEquals(0, jumps(p, 40));
        assertEquals(1, jumps(p, 40));
    }

    @Test
    void repeatJumpingFollowsTheServersModeAndSkipsTheWaitBetweenJumps() {
        Play p = new Play(run);
        fill(p, Blocks.STONE, -2, 2, -2, 2, 2, 2); // a low ceiling: each jump lands long before the 10-tick wait is over
        p.tick(2);
        assertEquals(1, jumps(p, 40), "INSOLE, none worn");
        p.wear("lateral_support");
        // More than four jumps in 40 ticks shows that each landing jumps again without the usual
        // wait.
        assertTrue(jumps(p, 40) > 4, "each landing jumps again: more than one jump per 10 ticks");
        mode(p, DoubleTimeConfig.Mode.OFF);
        assertEquals(1, jumps(p, 40), "OFF, worn");
        // The insole is removed before the switch to EVERYONE, so the last count shows that the
        // mode alone allows repeat jumping.
        off(p);
        mode(p, DoubleTimeConfig.Mode.EVERYONE);
        assertTrue(jumps(p, 40) > 4, "EVERYONE, none worn");
    }

    /**
     * Sets the server's repeatJumping mode, then ticks once so the server reads the change before
     * the next count.
     */
    private static void mode(Play p, DoubleTimeConfig.Mode mode) {
        DoubleTimeConfig.SERVER.repeatJumping.set(mode);
        p.tick(1);
    }
}
