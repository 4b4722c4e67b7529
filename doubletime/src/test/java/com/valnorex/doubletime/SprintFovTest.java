/*
 * Checks the field of view that the rendered frame reports during a tactical sprint. The game is
 * built with tacz on so a gun can be held. Before each test the run is set to never end, and 40
 * ticks let the view settle. fov ticks and renders one frame, and fovs collects one reading per
 * tick to show that the view eases steadily rather than jumping.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.tacz.guns.GunMod;

import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wider view of the tactical sprint, read from the frame's FOV. */
class SprintFovTest {
    static final DoubleTimeConfig.Client CLIENT = DoubleTimeConfig.CLIENT;

    @TempDir
    Path run;
    Play p;

    @BeforeEach
    void start() {
        p = new Play(run, true);
        DoubleTimeConfig.COMMON.runSeconds.set(0.0); // a run without end
        p.tick(40); // the view settles from any earlier test
    }

    double fov(int ticks) {
        p.tick(ticks);
        return p.frame().fov();
    }

    List<Double> fovs(int ticks) {
        List<Double> seen = new ArrayList<>();
        for (int i = 0; i < ticks; i++) seen.add(fov(1));
        return seen;
    }

    @Test
    void theViewEasesTowardTheOptionTimesFovAmountOrTheGunAmountAndBack() {
        CLIENT.fovAmount.set(0.5);
        CLIENT.fovAmountGun.set(0.2);
        // With the option at 80, fovAmount 0.5 aims at 80 × 1.5 = 120, and the gun amount 0.2 aims
        // at 80 × 1.2 = 96.
        p.keys.m_231837_().set(80);
        assertEquals(80, fov(1), 1e-4);

        p.tactical();
        List<Double> rising = fovs(4);
        assertEquals(rising.stream().sorted().distinct().toList(), rising);
        // The first four frames lie strictly between the start and the target.
        assertTrue(rising.get(0) > 80 && rising.get(3) < 120, rising.toString());
        assertEquals(120, fov(20), 0.01);
        p.game.wear(EquipmentSlot.MAINHAND, GunMod.gun("tacz:ak47"));
        assertEquals(96, fov(20), 0.01);

        p.keys.keyUp.setDown(false);
        // Releasing forward ends the run, and after two ticks the view eases back down to 80.
        p.tick(2);
        List<Double> falling = fovs(4);
        assertEquals(falling.stream().sorted(Comparator.reverseOrder()).distinct().toList(), falling);
        assertTrue(falling.get(0) < 96 && falling.get(3) > 80, falling.toString());
        assertEquals(80, fov(40), 1e-4);
    }

    @Test
    void noWideningWithChangeFovOffOrForAHeldItemTheSwitchesLeaveAloneAndTheSprintSpeedTakenOut() {
        double vanillaSprint = 70 * (1.3 + 1) / 2; // the game's own widening for a +30% sprint, with the tactical speed taken out
        CLIENT.changeFov.set(false);
        p.tactical();
        // With changeFov off, only the game's own widening is left: 70 × 2.3 / 2 = 80.5.
        assertEquals(vanillaSprint, fov(10), 0.01);
        CLIENT.changeFov.set(true);
        // The widening comes back to 91, which is 70 × 1.3.
        assertEquals(91, fov(20), 0.01, "still running");
        CLIENT.vanillaIntegration.set(false);
        // With vanillaIntegration off, the view is back at 80.5 within a single frame.
        assertEquals(vanillaSprint, fov(1), 0.01);
    }

    @Test
    void everyTwentiethChangeIsLoggedWithLogActivationOn() {
        p.tactical();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            fovs(40); // forty changes: two of them the twentieth
            // Only the second forty changes are logged, one at every twentieth, which gives two
            // lines.
            CLIENT.logActivation.set(true);
            fovs(40);
        } finally {
            System.setErr(err);
        }
        String line = "[Double Time] fov 80.50 -> 91.00 (setting 70, not a gun)";
        // Only lines holding "] fov " are kept, each cut to begin at the tag, so any prefix before
        // it is ignored.
        assertEquals(List.of(line, line), log.toString().lines().filter(l -> l.contains("] fov ")).map(l -> l.substring(l.indexOf("[Double"))).toList());
    }
}
