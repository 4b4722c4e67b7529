/*
 * Runs the mod without TaCZ. A stack carrying a GunId tag is not taken as a gun, and TaczCompat
 * reports no-tacz, yet a tactical sprint still runs and the held item is drawn in the main hand.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod without TaCZ (its own JVM: TaczCompat answers once per JVM). */
class TaczOffTest {
    @TempDir
    Path run;

    @Test
    void withoutTaczTheModRunsATacticalSprintWithAnItemInHand() {
        Play p = new Play(run);
        ItemStack held = Play.item("doubletime:rebound_insoles");
        // The same tag GunMod.gun writes. Without TaCZ the tag alone does not make the stack a
        // gun.
        held.getOrCreateTag().putString("GunId", "tacz:ak47");
        p.game.wear(EquipmentSlot.MAINHAND, held);
        p.tactical();
        p.tick(5);
        assertTrue(TacSprint.of(p.server()).running());
        assertTrue(p.frame().buffers().drawn.stream().anyMatch(d -> d.what().equals("main_hand doubletime:rebound_insoles")));
        assertEquals("no-tacz", TaczCompat.status());
        assertFalse(TaczCompat.isGun(held));
        assertNull(TaczCompat.gunType(held));
    }
}
