package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valnorex.doubletime.DoubleTimeConfig.Mode;

/** Breaching: a tactical sprint rams doors open and glass out (DoorRam, from TacSprintServer). */
class DoorRamTest {
    /** In the run's path (columns x = -1 and 0, heading +z): two doors side by side, then glass at the feet and a pane at the head. */
    static final BlockPos OAK = new BlockPos(0, 0, 3), IRON = new BlockPos(-1, 0, 3), GLASS = new BlockPos(0, 0, 6), PANE = new BlockPos(0, 1, 6);
    /** Glass above the head and beside the path. */
    static final BlockPos HIGH = new BlockPos(0, 2, 6), SIDE = new BlockPos(1, 0, 6);

    @TempDir
    Path run;

    /** A fresh game set up by {@code setup}, the doors and glass placed, then a tactical sprint at them. */
    Play charge(Consumer<Play> setup) {
        Play p = new Play(run);
        setup.accept(p);
        Level level = p.game.server;
        ((DoorBlock) Blocks.OAK_DOOR).placeAt(level, OAK);
        ((DoorBlock) Blocks.IRON_DOOR).placeAt(level, IRON);
        // HIGH and SIDE lie outside the feet-to-head path and are expected to survive.
        for (BlockPos pos : List.of(GLASS, HIGH, SIDE)) level.setBlock(pos, Blocks.GLASS.defaultBlockState());
        level.setBlock(PANE, Blocks.GLASS_PANE.defaultBlockState());
        p.tactical();
        p.tick(25);
        return p;
    }

    static Consumer<Play> ramming(Consumer<Play> then) {
        return p -> {
            p.wear("specialized_ramming");
            then.accept(p);
        };
    }

    static boolean open(Play p, BlockPos pos) {
        return p.game.server.m_8055_(pos).m_61143_(DoorBlock.f_52727_);
    }

    /** The block's id, e.g. "minecraft:glass". */
    static String at(Play p, BlockPos pos) {
        return p.game.server.m_8055_(pos).toString();
    }

    @Test
    void aRammingSprintBashesDoorsOpenAndBreaksTheGlassAheadFromFeetToHead() {
        Play p = charge(ramming(q -> {}));

        assertTrue(open(p, OAK) && open(p, OAK.above()) && open(p, IRON) && open(p, IRON.above()));
        // toMap throws on a repeated position, so each door may bang only once.
        Map<BlockPos, String> bangs = p.game.server.sounds().stream().filter(s -> s.except() == null) // the door's own sound spares the player
                .collect(Collectors.toMap(s -> s.pos(), s -> s.sound().getLocation().toString()));
        assertEquals(Map.of(OAK, "minecraft:entity.zombie.attack_wooden_door", IRON, "minecraft:entity.zombie.attack_iron_door"), bangs);
        assertEquals(List.of("minecraft:air", "minecraft:air", "minecraft:glass", "minecraft:glass"), List.of(at(p, GLASS), at(p, PANE), at(p, HIGH), at(p, SIDE)));
        // A z past 7 means the run went through the glass at z = 6.
        assertTrue(p.server().m_20189_() > 7, "broken within reach: the glass never stopped the run");
    }

    @Test
    void withoutTheMechanicNothingGivesWay() {
        // Neither the default mode without an insole nor ramming insoles with breaching OFF gives
        // way. EVERYONE gives way without an insole.
        for (Consumer<Play> setup : List.<Consumer<Play>>of(q -> {}, ramming(q -> DoubleTimeConfig.SERVER.breaching.set(Mode.OFF)))) {
            Play p = charge(setup);
            assertFalse(open(p, OAK) || open(p, IRON));
            assertEquals("minecraft:glass", at(p, GLASS));
            // Below 3 means the run stopped at the door row.
            assertTrue(p.server().m_20189_() < 3, "stopped at the doors");
        }
        Play everyone = charge(q -> DoubleTimeConfig.SERVER.breaching.set(Mode.EVERYONE));
        assertTrue(open(everyone, OAK));
        assertEquals("minecraft:air", at(everyone, GLASS));
    }

    @Test
    void theGlassStaysWhereThePlayerMayNotInteractOrTheBreakIsRefused() {
        // A world border of 12 and adventure mode each leave the glass standing while the door
        // still opens.
        for (Consumer<Play> refusal : List.<Consumer<Play>>of(q -> q.game.server.setBorderSize(12),
                q -> q.server().f_8941_.changeGameModeForPlayer(GameType.ADVENTURE))) {
            Play p = charge(ramming(refusal));
            assertTrue(open(p, OAK), "the door, inside the border, still gives way (as to a hand in adventure mode)");
            assertEquals(List.of("minecraft:glass", "minecraft:glass_pane"), List.of(at(p, GLASS), at(p, PANE)));
        }
    }

    @Test
    void slidingAlongAWallTooSlowlyRamsNothing() {
        Play p = new Play(run);
        p.wear("specialized_ramming");
        for (int x = -3; x <= 3; x++) p.game.server.setBlock(new BlockPos(x, 0, 2), Blocks.STONE.defaultBlockState());
        BlockPos door = new BlockPos(1, 0, 1); // beside the path, ahead only once the wall turns the run into a slow slide along +x
        ((DoorBlock) Blocks.OAK_DOOR).placeAt(p.game.server, door);
        // The slight yaw angle makes the wall at z = 2 turn the run into a slide.
        p.player.setYRot(-3);
        p.tactical();
        p.tick(4);
        // The sprint is still running, so the closed door comes from the slow slide, not from a
        // stopped sprint.
        assertTrue(TacSprint.of(p.server()).running(), "still running against the wall");
        assertFalse(open(p, door));
    }
}
