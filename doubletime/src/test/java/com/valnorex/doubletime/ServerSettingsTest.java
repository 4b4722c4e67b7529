/*
 * Checks how the server's modes and needBoots reach both sides. A server tick takes a snapshot of
 * the config and sends it to connected clients, and Mechanics.omni and Insole.working read
 * whichever snapshot their own side holds. A fresh Play is joined before each test, and the player
 * leaves afterwards if still connected. Hand-built settings packets check that malformed ones are
 * dropped. The last test covers the fallbacks before any snapshot and after the server stops.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import com.valnorex.doubletime.DoubleTimeConfig.Mode;

import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSettingsTest {
    static final DoubleTimeConfig.Server SERVER = DoubleTimeConfig.SERVER;

    @TempDir
    Path run;
    Play p;

    @BeforeEach
    void join() {
        p = new Play(run);
    }

    @AfterEach
    void leave() {
        // The check is there because some tests have already left or stopped the game.
        if (p.game.serverPlayer() != null) p.game.leave();
    }

    /** Each side's answer: omni-movement for the player without its insole, and whether the worn rebound insole works barefoot. */
    boolean[] decide(boolean clientSide) {
        // Picks the client or the server player, so each side's own snapshot is consulted.
        var who = clientSide ? p.player : p.server();
        return new boolean[] {Mechanics.omni(who), Insole.working(who, ReboundInsolesItem.class)};
    }

    @Test
    void theServersModesAndNeedBootsReachTheClientWhenTheyChange() {
        p.game.equip("feet", Play.item("doubletime:rebound_insoles")); // barefoot
        SERVER.omniMovement.set(Mode.EVERYONE);
        SERVER.needBoots.set(false);
        // until a server tick reads the change, each side decides from the snapshot made when the player joined
        assertArrayEquals(new boolean[] {false, false}, decide(true));
        assertArrayEquals(new boolean[] {false, false}, decide(false));
        // In one tick the server reads the change and the client receives it, so every answer
        // turns true.
        p.tick(1);
        assertArrayEquals(new boolean[] {true, true}, decide(true));
        assertArrayEquals(new boolean[] {true, true}, decide(false));
        SERVER.omniMovement.set(Mode.OFF);
        p.tick(1);
        // Turning the mode back off also arrives after a single tick.
        assertFalse(Mechanics.omni(p.player));
    }

    @Test
    void aChangeFirstReadWhenAnotherPlayerJoinsReachesThoseAlreadyConnected() {
        SERVER.omniMovement.set(Mode.EVERYONE);
        // The change is set before another player joins. One tick later, the player who was
        // already connected must have it too.
        p.game.other(2, 0, 0);
        p.tick(1);
        assertTrue(Mechanics.omni(p.player));
    }

    @Test
    void aPacketWithTheWrongNumberOfModesOrAnUnknownModeIsDroppedAndEachSideDecidesFromItsOwn() {
        p.game.equip("feet", Play.item("doubletime:rebound_insoles")); // barefoot
        var self = PacketDistributor.PLAYER.with(() -> p.server());
        // Packets with four or six modes, or a 3 or a −1 among five, must each be dropped, leaving
        // the client's answers false.
        for (byte[] modes : new byte[][] {{1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}, {1, 3, 1, 1, 1}, {1, -1, 1, 1, 1}}) {
            TacSprintNetwork.sendSettings(self, modes, false);
            p.tick(1);
            assertArrayEquals(new boolean[] {false, false}, decide(true));
        }
        // A well-formed five-mode packet changes only the client's answers. The server still
        // decides from its own snapshot, which is unchanged.
        TacSprintNetwork.sendSettings(self, new byte[] {2, 1, 2, 0, 0}, false);
        p.tick(1);
        assertArrayEquals(new boolean[] {true, true}, decide(true));
        assertArrayEquals(new boolean[] {false, false}, decide(false));
    }

    @Test
    void beforeASnapshotEachSideFallsBackAndTheServerForgetsItsOwnWhenItStops() {
        SERVER.airControl.set(Mode.OFF);
        p.tick(1);
        p.game.leave();
        SERVER.airControl.set(Mode.EVERYONE); // no server tick since: its snapshot still says OFF
        assertEquals(Mode.OFF, ServerSettings.mode(SERVER.airControl, false));
        assertEquals(Mode.EVERYONE, ServerSettings.mode(SERVER.airControl, true)); // the client: the loaded config
        // Stopping the game clears the server's snapshot too, so both sides fall back to INSOLE
        // and needing boots.
        p.game.stop();
        for (boolean clientSide : new boolean[] {true, false}) {
            assertEquals(Mode.INSOLE, ServerSettings.mode(SERVER.airControl, clientSide)); // the default
            assertTrue(ServerSettings.needBoots(clientSide));
        }
    }
}
