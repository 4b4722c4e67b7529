/*
 * Tests the client side of the tactical sprint request. Each test gets a fresh Play game in its
 * own temp directory. It drives keys, presses and ticks, then compares SprintInput.pending() on
 * the client with the run state TacSprint holds for the server player. logged() redirects
 * System.err so the mod's log lines can be counted.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import com.tacz.guns.GunMod;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.valnorex.doubletime.client.Firing;
import com.valnorex.doubletime.client.SprintInput;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's request, in a run with TaCZ (a gun can be held). */
class SprintInputTest {
    @TempDir
    Path run;
    Play p;

    @BeforeEach
    void join() {
        p = new Play(run, true);
    }

    @AfterEach
    void leave() {
        // Skips the leave when no server player is left, as after
        // leavingTheWorldClearsTheClientsState, which leaves and stops the game itself.
        if (p.game.serverPlayer() != null) p.game.leave();
    }

    boolean running() {
        // Read for the server-side player, so true means the server granted the run, not just that
        // the client asked.
        return TacSprint.of(p.server()).running();
    }

    /** What the mod logged (slf4j-simple writes to System.err) while {@code step} ran. */
    static String logged(Runnable step) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so everything the step printed is already in the buffer when toString
        // is called.
        System.setErr(new PrintStream(out, true));
        try {
            step.run();
        } finally {
            // Restored in finally so a failing step does not leave System.err redirected for the
            // tests that follow.
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void theFirstPressWhileSprintingArmsAndTheSecondAsks() {
        p.sprint();
        // Three ticks of sprinting after the single press in p.sprint(): armed only, so nothing is
        // pending and no run has started.
        p.tick(3);
        assertFalse(SprintInput.pending() || running());
        // The second press, which turns the armed state into a request the server answers within
        // the same call.
        p.press();
        assertTrue(SprintInput.pending() && running());
    }

    @Test
    void nothingIsAskedWhileNotSprintingSwitchedOffOrInArchSupportAndTheLogSaysWhy() {
        var config = DoubleTimeConfig.CLIENT;
        // Before logActivation is set, a press writes no "sprint pressed" line.
        assertFalse(logged(p::press).contains("sprint pressed"));
        config.logActivation.set(true);
        String log = logged(() -> {
            p.press();
            p.press();
            config.vanillaIntegration.set(false);
            // p.sprint() is itself a press, so it and the five presses after it make the six
            // "switched off" lines, with the arch support insoles counted among them.
            p.sprint();
            p.press();
            config.vanillaIntegration.set(true);
            config.taczIntegration.set(false);
            p.game.wear(EquipmentSlot.MAINHAND, GunMod.gun("tacz:ak47"));
            p.press();
            p.press();
            config.taczIntegration.set(true);
            p.game.wear(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            p.wear("arch_support");
            p.press();
            p.press();
            p.tick(3);
        });
        assertFalse(SprintInput.pending() || running() || log.contains("press again"), log); // never even armed
        assertEquals(2, log.split("not sprinting at the press").length - 1, log);
        assertEquals(6, log.split("switched off for what you are holding").length - 1, log);
    }

    @Test
    void theRequestIsLetGoOnceTheSprintStopsAndTheGraceTicksPass() {
        // A run length of zero makes the run unlimited, so only the stopped sprint can end it
        // here.
        DoubleTimeConfig.COMMON.runSeconds.set(0.0);
        p.sprint();
        p.keys.f_92091_.setDown(true);
        p.tick(1);
        p.keys.f_92091_.setDown(false);
        assertTrue(SprintInput.pending());
        p.keys.keyUp.setDown(false); // turning to strafe: the sprint stops, the player keeps moving
        p.keys.keyLeft.setDown(true);
        // Five ticks after the sprint stops, the request and the run are both still held.
        p.tick(5);
        assertTrue(SprintInput.pending() && running() && !p.player.m_20142_());
        // The sixth tick ends the grace period: the client lets the request go and the run ends
        // with it.
        p.tick(1);
        assertFalse(SprintInput.pending() || running());
    }

    @Test
    void aRequestNotTakenUpIsLetGoAfterTwentyIdleTicks() {
        // A stone wall three blocks wide and two high at z = 1, so the sprint forward runs
        // straight into it.
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 2; y++) p.game.server.setBlock(new BlockPos(x, y, 1), Blocks.STONE.defaultBlockState());
        p.sprint(); // into the wall
        p.tick(6);
        p.keys.keyJump.setDown(true);
        p.tick(1);
        p.keys.keyJump.setDown(false);
        p.press(); // in the air: arms
        p.press(); // asks, but the server sees no travel
        assertTrue(SprintInput.pending());
        // The request has been pending since the second press. It is still held after 18 ticks and
        // dropped on the 19th.
        p.tick(18);
        assertTrue(SprintInput.pending());
        p.tick(1);
        assertFalse(SprintInput.pending());
    }

    @Test
    void anOpenScreenDropsTheRequest() {
        DoubleTimeConfig.COMMON.runSeconds.set(0.0);
        p.tactical();
        // A Screen put in the client's f_91080_ field. One tick is then enough for both sides to
        // drop the sprint.
        p.game.client.f_91080_ = new Screen();
        p.tick(1);
        assertFalse(SprintInput.pending() || running()); // the player still moves: the server was told
    }

    @Test
    void leavingTheWorldClearsTheClientsState() {
        TimelessAPI.addGun("tacz:ak47", "rifle");
        ItemStack gun = GunMod.gun("tacz:ak47");
        assertEquals("rifle", TaczCompat.gunType(gun));
        p.game.wear(EquipmentSlot.MAINHAND, gun);
        IClientPlayerGunOperator.fromLocalPlayer(p.player).shoot();
        // The player's f_19797_ value at the shot. After rejoining, the new world is ticked that
        // many times before Firing.recent is asked.
        int shotAt = p.player.f_19797_;
        assertTrue(Firing.recent(p.player));
        p.game.wear(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        DoubleTimeConfig.SERVER.needBoots.set(false);
        p.wear("rebound");
        p.tactical();
        assertTrue(TacSprint.of(p.player).running() && Insole.working(p.player, ReboundInsolesItem.class));
        p.game.leave();
        // Re-typing the gun while away shows that the type cached during the first visit is not
        // kept on rejoin.
        TimelessAPI.addGun("tacz:ak47", "sniper"); // another world's gun packs
        LocalPlayer player = p.game.join();
        p.game.equip("feet", Play.item("doubletime:arch_support_insoles")); // changed while away, still the same game tick
        // The rebound run from before the leave is not carried over. The fresh player starts FULL,
        // and the arch support insoles equipped in the same tick already count.
        assertEquals(TacSprint.State.FULL, TacSprint.of(player));
        assertTrue(Insole.working(player, ArchSupportInsolesItem.class));
        assertEquals("sniper", TaczCompat.gunType(gun));
        p.tick(shotAt);
        assertFalse(Firing.recent(player));
        p.game.leave();
        p.game.stop(); // the server's config unloaded: a forgotten snapshot falls back to need_boots' default
        assertTrue(ServerSettings.needBoots(true));
    }
}
