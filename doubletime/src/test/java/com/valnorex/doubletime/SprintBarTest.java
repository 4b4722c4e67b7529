/*
 * Checks the tactical sprint's charge bar by ticking, rendering a frame and reading the GUI's fill
 * rectangles. The first fill is the backing, one pixel larger on every side. The second is the
 * charge, as wide as the bar times the charge, rounded. until repeats tick-and-frame pairs, up to
 * 200, until the client player's TacSprint state matches a predicate, and otherwise fails with the
 * state's text. Each test sets config values first to control hold and refill times and the bar's
 * placement.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics.Fill;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The charge bar above the hotbar: the backing, and a fill as wide as the charge, on a 427 x 240 GUI. */
class SprintBarTest {
    @TempDir
    Path run;

    /** The bar's fills after a tick and a frame. */
    static List<Fill> bar(Play p) {
        p.tick(1);
        // Only this frame's fills are returned, and an empty list means the bar was not drawn.
        return p.frame().gui().fills;
    }

    /** Ticks and frames until the player's sprint state is as asked, within 10 seconds. */
    static void until(Play p, Predicate<TacSprint.State> done) {
        // Two hundred single-tick steps are the 10 seconds, at 20 ticks a second.
        for (int i = 0; i < 200 && !done.test(TacSprint.of(p.player)); i++) bar(p);
        assertTrue(done.test(TacSprint.of(p.player)), TacSprint.of(p.player).toString());
    }

    @Test
    void theBarFadesInFillsAsWideAsTheChargeAndFadesOutOnceFull() {
        Play p = new Play(run);
        // With no hold and a half-second refill, the charge recovers soon after a run stops.
        DoubleTimeConfig.COMMON.holdSeconds.set(0.0);
        DoubleTimeConfig.COMMON.refillSeconds.set(0.5);
        // Ten ticks at rest let any fade finish before the check that a full bar is hidden.
        for (int i = 0; i < 10; i++) bar(p);
        assertEquals(List.of(), bar(p), "a full charge at rest is not shown");

        p.tactical();
        List<Integer> alphas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            List<Fill> fills = bar(p);
            // Default placement: an 80-wide bar centred on 427 gives x = 173, and 24 + 35 up from
            // the bottom gives y = 181.
            int x = (427 - 80) / 2, y = 240 - 24 - 35;
            // The backing takes the charge fill's alpha, capped at 0x90.
            assertEquals(new Fill(x - 1, y - 1, x + 81, y + 4, Math.min(fills.get(1).colour() >>> 24, 0x90) << 24), fills.get(0));
            assertEquals(new Fill(x, y, x + Math.round(80 * TacSprint.of(p.player).charge()), y + 3, fills.get(1).colour()), fills.get(1));
            alphas.add(fills.get(1).colour() >>> 24);
        }
        // Sorting and removing duplicates must give back the recorded order, so the alphas rise
        // strictly over the ten frames.
        assertEquals(alphas.stream().sorted().distinct().toList(), alphas, "fading in");
        assertTrue(alphas.get(0) < 0x80 && alphas.get(9) > 0xF0, alphas.toString());

        p.keys.keyUp.setDown(false);
        // Forward is released and the test waits for a full charge. The loop then collects frames
        // until the bar vanishes, stopping at 20.
        until(p, st -> st.charge() >= 1);
        List<Integer> fading = new ArrayList<>();
        for (List<Fill> fills = bar(p); !fills.isEmpty() && fading.size() < 20; fills = bar(p)) {
            // While it fades out, the fill stays the full 80 pixels wide.
            assertEquals(80, fills.get(1).x2() - fills.get(1).x1());
            fading.add(fills.get(1).colour() >>> 24);
        }
        assertTrue(fading.size() > 2 && fading.size() < 20, fading.toString());
        // The same check run in reverse order: the alphas fall strictly.
        assertEquals(fading.stream().sorted((a, b) -> b - a).distinct().toList(), fading, "fading out");
    }

    @Test
    void placedByBarXYWidthAndHiddenWithTheGuiHiddenOrShowBarOff() {
        Play p = new Play(run);
        DoubleTimeConfig.CLIENT.barX.set(-50);
        DoubleTimeConfig.CLIENT.barY.set(7);
        DoubleTimeConfig.CLIENT.barWidth.set(120);
        p.tactical();
        List<Fill> fills = bar(p);
        // Width 120 with barX −50 gives x = (427 − 120) / 2 − 50 = 103, and barY 7 gives y = 240 −
        // 24 + 7 = 223.
        int x = (427 - 120) / 2 - 50, y = 240 - 24 + 7, filled = Math.round(120 * TacSprint.of(p.player).charge());
        assertEquals(List.of(List.of(x - 1, y - 1, x + 121, y + 4), List.of(x, y, x + filled, y + 3)),
                fills.stream().map(f -> List.of(f.x1(), f.y1(), f.x2(), f.y2())).toList());

        // Setting this options flag must hide the bar, and so must showBar off once the flag is
        // cleared again.
        p.keys.f_92062_ = true;
        assertEquals(List.of(), bar(p));
        p.keys.f_92062_ = false;
        DoubleTimeConfig.CLIENT.showBar.set(false);
        assertEquals(List.of(), bar(p));
    }

    @Test
    void coloursForRunningInTheAirWaitingOutTheHoldAndRefilling() {
        Play p = new Play(run);
        // A half-second hold after the run, so the waiting colour can be seen before refilling
        // starts.
        DoubleTimeConfig.COMMON.holdSeconds.set(0.5);
        p.tactical();
        // Only the RGB part is compared, because the alpha changes with the fade.
        assertEquals(0xE8E8E8, bar(p).get(1).colour() & 0xFFFFFF, "running");
        p.keys.keyJump.setDown(true);
        assertEquals(0xA8A8A8, bar(p).get(1).colour() & 0xFFFFFF, "running, in the air");
        p.keys.keyJump.setDown(false);
        p.keys.keyUp.setDown(false);
        // Releasing forward ends the run. The hold colour shows once running is false, and the
        // refill colour once the hold reaches 0.
        until(p, st -> !st.running());
        assertEquals(0x6A6A6A, bar(p).get(1).colour() & 0xFFFFFF, "waiting out the hold");
        until(p, st -> st.hold() == 0);
        assertEquals(0x9CD3FF, bar(p).get(1).colour() & 0xFFFFFF, "refilling");
    }
}
