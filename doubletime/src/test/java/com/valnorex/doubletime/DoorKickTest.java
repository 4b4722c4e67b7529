/*
 * Checks the camera kick when a tactical sprint hits a closed oak door. kick plays forty one-tick
 * steps in a fresh Play under a given breaching mode and records each frame's camera. The test
 * compares INSOLE mode, where no insole is worn, with EVERYONE mode.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The door kick: the camera's pitch and roll, read from the frames of a tactical sprint at a closed door. */
class DoorKickTest {
    /**
     * Each test gets a fresh temporary directory, and each Play is started in it.
     */
    @TempDir
    Path run;

    /** The camera's roll and pitch a frame per tick, over a tactical sprint at a closed oak door nine blocks ahead. */
    List<Camera> kick(DoubleTimeConfig.Mode breaching) {
        Play p = new Play(run);
        // DoubleTimeConfig.SERVER is static, so each kick call sets the mode itself before the
        // sprint begins.
        DoubleTimeConfig.SERVER.breaching.set(breaching);
        ((DoorBlock) Blocks.OAK_DOOR).placeAt(p.game.server, new BlockPos(0, 0, 9));
        p.tactical();
        List<Camera> cameras = new ArrayList<>();
        // Forty ticks leave room for the approach to the door nine blocks away and for the whole
        // kick after it.
        for (int i = 0; i < 40; i++) {
            p.tick(1);
            cameras.add(p.frame().camera());
        }
        return cameras;
    }

    @Test
    void aTacticalSprintAtAClosedDoorWithBreachingOnPitchesAndRollsTheCameraOverNineTicks() {
        assertTrue(kick(DoubleTimeConfig.Mode.INSOLE).stream().allMatch(c -> c.getXRot() == 0 && c.getRoll() == 0), "no insole, no kick");

        List<Float> rolls = new ArrayList<>();
        for (Camera camera : kick(DoubleTimeConfig.Mode.EVERYONE)) {
            // Pitch follows roll at a fixed ratio. For example, a roll of 5 must come with a pitch
            // of -5 * 9 / 5 = -9.
            assertEquals(-camera.getRoll() * 9 / 5, camera.getXRot(), 1e-4F, "down the view as the world tips");
            rolls.add(camera.getRoll());
        }
        // indexOf finds the first positive roll, which is where the kick starts.
        int from = rolls.indexOf(rolls.stream().filter(roll -> roll > 0).findFirst().orElseThrow());
        // The kick spans eight ticks. up holds indices 0 to 2 and down holds indices 2 to 7, so
        // both share the peak at index 2.
        List<Float> kicked = rolls.subList(from, from + 8), up = kicked.subList(0, 3), down = kicked.subList(2, 8);
        assertTrue(kicked.stream().allMatch(roll -> roll > 0) && rolls.subList(from + 8, rolls.size()).stream().allMatch(roll -> roll == 0),
                "one kick, over by its ninth tick: " + rolls);
        // A list equals its sorted, deduplicated copy only if it strictly rises, with no repeats
        // or dips.
        assertEquals(up.stream().sorted().distinct().toList(), up, "up to the hit");
        assertEquals(down.stream().sorted(Collections.reverseOrder()).distinct().toList(), down, "and back");
        // The peak roll must fall in (4.5, 5] degrees.
        assertTrue(Collections.max(kicked) > 4.5F && Collections.max(kicked) <= 5F, rolls.toString());
    }
}
