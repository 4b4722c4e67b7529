/*
 * Tests the mod against TaCZ's gun API, with TaCZ loaded for the whole class. Each test builds a
 * fresh game with play() and puts a gun in the main hand with hold(). It drives the gun through
 * the client operator, then reads the results from TaczCompat on the client, from TacSprint and
 * TaCZ's shooter data on the server, from the animation TickAnimationEvent reports, and from what
 * a first-person frame draws after the gun model. The gun index is filled once, before any test
 * runs.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tacz.guns.GunMod;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.client.event.TickAnimationEvent;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;
import com.valnorex.doubletime.client.Firing;

/** The mod with TaCZ present (TaczCompat answers once per JVM, so TaCZ is on for the whole class). */
class TaczTest {
    static final String AK = "tacz:ak47", AWP = "tacz:ai_awp";
    /** TaCZ's own left hand on the gun, drawn right after the gun model. */
    static final List<String> TACZ_LEFT_HAND = List.of("left_arm", "left_sleeve");

    static {
        // The AK is loaded as a rifle and the AWP as a sniper. theHeavyCarryFollowsContextualTypes
        // relies on the AWP's sniper type.
        TimelessAPI.addGun(AK, "rifle");
        TimelessAPI.addGun(AWP, "sniper");
    }

    @TempDir
    Path run;
    Play p;

    /** A fresh game with TaCZ (leaving the last one), holding nothing yet. */
    Play play() {
        // Leaving first lets one test call play() several times, as the action loop does, without
        // games piling up.
        leave();
        return p = new Play(run, true);
    }

    @AfterEach
    void leave() {
        if (p != null && p.game.serverPlayer() != null) p.game.leave();
    }

    /** The gun in the main hand on both sides, and the client's controls for it. */
    IClientPlayerGunOperator hold(String gun) {
        p.game.wear(EquipmentSlot.MAINHAND, GunMod.gun(gun));
        return IClientPlayerGunOperator.fromLocalPlayer(p.player);
    }

    /** TaCZ's gun state of the player, as the server keeps it. */
    ShooterDataHolder data() {
        return IGunOperator.fromLivingEntity(p.server()).getDataHolder();
    }

    /**
     * Ordered as aiming, reloading, bolting, matching the lists the tests compare against.
     */
    List<Boolean> checks() {
        return List.of(TaczCompat.aiming(p.player), TaczCompat.reloading(p.player), TaczCompat.bolting(p.player));
    }

    /** What a first-person frame draws after the gun model. */
    List<String> afterGun(String gun) {
        List<String> drawn = p.frame().buffers().drawn.stream().map(MultiBufferSource.Drawn::what).toList();
        // If the gun was not drawn, indexOf gives -1 and the whole frame is returned.
        return drawn.subList(drawn.indexOf("gun " + gun) + 1, drawn.size());
    }

    @Test
    void gunChecksReadTheHeldGunItsOperatorAndTheGunIndex() {
        play();
        IClientPlayerGunOperator gun = hold(AK);
        assertTrue(TaczCompat.isGun(p.player.m_21205_()));
        assertFalse(TaczCompat.isGun(Play.item("doubletime:rebound_insoles")));
        gun.aim(true);
        gun.reload();
        gun.bolt();
        // One tick for the server to take the aim, reload and bolt requests, so all three checks
        // read true.
        p.tick(1);
        assertEquals(List.of(true, true, true), checks());
        assertEquals("tacz-ok", TaczCompat.status());
        DoubleTimeConfig.CLIENT.taczIntegration.set(false);
        // No tick between the config change and the checks: each call reads the switch when it is
        // made.
        assertEquals(List.of(false, false, false), checks());
        assertEquals("tacz-integration-off", TaczCompat.status());
        DoubleTimeConfig.CLIENT.taczIntegration.set(true);
        // Forty ticks finish the reload and the bolt, but the aim is never released.
        p.tick(40);
        assertEquals(List.of(true, false, false), checks(), "reloaded and bolted, still aiming");

        ItemStack m95 = GunMod.gun("tacz:m95");
        TimelessAPI.addGun("tacz:m95", "sniper");
        assertEquals("sniper", TaczCompat.gunType(m95));
        TimelessAPI.addGun("tacz:m95", "mg");
        // The first type read for this gun is kept while in the world. Leaving drops the cache, so
        // the new type is then seen.
        assertEquals("sniper", TaczCompat.gunType(m95), "cached while in the world");
        p.game.leave();
        assertEquals("mg", TaczCompat.gunType(m95));
    }

    @Test
    void theSprintGivesWayToAimingReloadingAShotAndAStrike() {
        Map<String, Consumer<IClientPlayerGunOperator>> actions = new LinkedHashMap<>();
        actions.put("aim", gun -> gun.aim(true));
        actions.put("reload", IClientPlayerGunOperator::reload);
        actions.put("shot", IClientPlayerGunOperator::shoot);
        actions.put("strike", IClientPlayerGunOperator::melee);
        // A LinkedHashMap keeps the actions in order, and each one runs in a fresh game.
        actions.forEach((name, action) -> {
            play();
            IClientPlayerGunOperator gun = hold(AK);
            p.tactical();
            assertTrue(TacSprint.of(p.server()).running(), name);
            action.accept(gun);
            // Reload, shot and strike end the client's sprint within the call itself.
            if (!name.equals("aim")) assertFalse(p.player.m_20142_(), name + " ends the sprint at once");
            p.tick(2); // aiming is seen once the server has it
            assertFalse(TacSprint.of(p.server()).running() || p.player.m_20142_(), name);
            assertEquals(name.equals("shot") || name.equals("strike"), Firing.recent(p.player), name + " counts as firing");
        });
        // The last action was the strike. After its 2 ticks and these 9, 11 ticks later, it no
        // longer counts as recent.
        p.tick(9);
        assertFalse(Firing.recent(p.player), "no longer recent");
    }

    @Test
    void aGunCarriedHighInATacticalSprint() {
        play();
        // The plain FOV amount is zero, so the widened view comes only from the amount used with a
        // gun.
        DoubleTimeConfig.CLIENT.fovAmount.set(0.0);
        DoubleTimeConfig.CLIENT.fovAmountGun.set(0.5);
        hold(AK);
        p.sprint();
        assertEquals("run", TickAnimationEvent.playing);
        p.press();
        p.tick(10);
        // After the second press and ten ticks, the tactical sprint carries the gun high in place
        // of TaCZ's run animation.
        assertEquals("walk", TickAnimationEvent.playing, "TaCZ's run animation stands down");
        assertEquals(List.of(), afterGun(AK), "TaCZ's left hand is not drawn while the off hand is freed");
        assertEquals(105, p.frame().fov(), 0.5);

        // Turning the high carry off and blacklisting the AK each give the run animation and
        // TaCZ's left hand back. Both settings are reset at the end of each pass, so the second
        // pass starts from the high carry again.
        for (Runnable notHigh : List.<Runnable>of(() -> DoubleTimeConfig.CLIENT.highReady.set(false),
                () -> DoubleTimeConfig.CLIENT.highReadyBlacklist.set(List.of(AK)))) {
            notHigh.run();
            p.tick(1);
            assertEquals("run", TickAnimationEvent.playing);
            assertEquals(TACZ_LEFT_HAND, afterGun(AK));
            DoubleTimeConfig.CLIENT.highReady.set(true);
            DoubleTimeConfig.CLIENT.highReadyBlacklist.set(List.of());
        }
    }

    @Test
    void theHeavyCarryFollowsContextualTypes() {
        play();
        hold(AWP);
        p.tactical();
        p.tick(5);
        assertEquals(TACZ_LEFT_HAND, afterGun(AWP), "a sniper keeps both hands on");
        // Once the heavy-carry types list only mg, the AWP's sniper type no longer qualifies, and
        // its left hand is dropped like the AK's.
        DoubleTimeConfig.CLIENT.contextualTypes.set(List.of("mg"));
        p.tick(1);
        assertEquals(List.of(), afterGun(AWP));
    }

    @Test
    void withKineticFeedbackTheRunAnimationStandsDownAfterFiringAndWhileReloading() {
        play().wear("kinetic_feedback");
        IClientPlayerGunOperator gun = hold(AK);
        p.sprint();
        assertEquals("run", TickAnimationEvent.playing);
        gun.shoot();
        p.tick(1);
        assertTrue(p.player.m_20142_(), "the sprint goes on");
        assertEquals("walk", TickAnimationEvent.playing);
        // Ten ticks after the shot, the run animation is back.
        p.tick(10);
        assertEquals("run", TickAnimationEvent.playing);
        gun.reload();
        p.tick(2); // the server starts the reload, then the client sees it
        assertEquals("walk", TickAnimationEvent.playing);
        // The run animation returns once the 40-tick reload is over.
        p.tick(40);
        assertEquals("run", TickAnimationEvent.playing);
    }

    @Test
    void withKineticFeedbackAGunFiresOnTheRunWithTheSneakingSpread() {
        play();
        IClientPlayerGunOperator gun = hold(AK);
        p.sprint();
        // Without kinetic feedback, a shot while sprinting is refused on the client, and the
        // server records none.
        assertEquals(ShootResult.IS_SPRINTING, gun.shoot());
        p.tick(1);
        assertEquals(List.of(), data().shots);

        play().wear("kinetic_feedback");
        gun = hold(AK);
        p.keys.keyUp.setDown(true);
        p.tick(3);
        assertEquals(ShootResult.SUCCESS, gun.shoot());
        p.tick(1);
        // After this press the player is sprinting, yet the next shot still succeeds.
        p.press();
        assertEquals(ShootResult.SUCCESS, gun.shoot(), "let through on the client");
        p.tick(1);
        assertEquals(List.of(InaccuracyType.MOVE, InaccuracyType.SNEAK), data().shots.stream().map(ShooterDataHolder.Shot::inaccuracy).toList(),
                "let through on the server; walking keeps the moving spread, sprinting gets the sneaking one");

        gun.aim(true);
        p.tick(3);
        assertTrue(p.server().m_20142_());
        assertEquals(0.3f, data().sprintTimeS, 1e-6, "TaCZ's sprint status is the raw one: aiming does not raise the gun");
    }
}
