/*
 * Checks each insole's effect by wearing it through Play, ticking the game, and comparing values
 * on the server and the client: attribute totals, per-tick movement, health, freezing, mob
 * targeting, exhaustion and tooltip text. The static helpers off, fill, at, step and value are
 * package-visible so that InsoleMechanicsTest can use them too. at changes both the client and the
 * server player, while step and value each read a single side. Most checks come one or more ticks
 * after a change, because effects and server settings are seen on a later tick, not at the call.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.CuriosApi;

/** What each insole does to its wearer, worn in the Curios feet slot, on both sides of the game. */
class InsolesTest {
    /**
     * JUnit gives each test a new directory, and each Play runs its game there.
     */
    @TempDir
    Path run;

    // — helpers shared with InsoleMechanicsTest —

    /** Takes the insole out of the feet slot. */
    static void off(Play p) {
        // Empties slot 0 of the server player's feet curio. orElseThrow fails the test if the
        // player has no curio inventory.
        CuriosApi.getCuriosInventory(p.server()).resolve().orElseThrow().unequip("feet", 0);
    }

    /** Fills the box between two corners with a block. */
    static void fill(Play p, Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        // Both corners are inclusive, so fill(p, b, 0, 0, 0, 0, 9, 0) sets ten blocks in a column.
        // Blocks are set through p.game.server.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) p.game.server.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
    }

    /** Puts the player, still, at a spot on both sides (in the air unless it lands). */
    static void at(Play p, double x, double y, double z) {
        // Both sides are moved, their velocity is zeroed, and they are marked off the ground.
        // Neither copy keeps an old speed, and the next tick decides the landing again.
        for (Player side : List.of(p.player, p.server())) {
            side.setPos(x, y, z);
            side.m_20334_(0, 0, 0);
            side.setOnGround(false);
        }
    }

    /** How far the client's player goes along z in one tick. */
    static double step(Play p) {
        // Only the client player's position is read, once before and once after a single tick.
        double z = p.player.m_20189_();
        p.tick(1);
        return p.player.m_20189_() - z;
    }

    static double value(Player player, Attribute attribute) {
        // Reads the value that the player's attribute instance reports. Tests call it for both
        // sides to show that a bonus reached each one.
        return player.m_21051_(attribute).m_22135_();
    }

    // — the jobs —

    @Test
    void anInsoleWorksInItsCurioSlotWithBootsOnWhileTheServerAsksForBoots() {
        Play p = new Play(run);
        assertTrue(p.game.equip("feet", Play.item("doubletime:friction_resistant_insoles")), "the feet slot the mod grants players");
        assertFalse(CuriosApi.getCuriosInventory(new Mob(p.game.server)).resolve().orElseThrow()
                .equip("feet", 0, Play.item("doubletime:friction_resistant_insoles")), "nobody grants a mob the feet slot");
        p.tick(1);
        // The insole sits in its curio slot but gives nothing while boots are needed and none are
        // worn.
        assertEquals(0.0, value(p.server(), Attributes.f_22278_), "no boots");
        p.boots();
        p.tick(1);
        assertEquals(0.5, value(p.server(), Attributes.f_22278_));
        assertEquals(0.5, value(p.player, Attributes.f_22278_));

        // The feet equipment slot is refilled before needBoots is set to false. Two ticks let the
        // server read the change and the client receive it.
        p.game.wear(EquipmentSlot.FEET, ItemStack.f_41583_);
        DoubleTimeConfig.SERVER.needBoots.set(false);
        p.tick(2);
        assertEquals(0.5, value(p.server(), Attributes.f_22278_), "the server no longer needs boots");
        assertEquals(0.5, value(p.player, Attributes.f_22278_), "and has told the client");
    }

    @Test
    void eachAttributeInsoleGivesItsBonusWhileWornAndLosesItTheTickItStops() {
        Play p = new Play(run);
        // Each entry holds an insole, the attribute it raises, and the value without and with it.
        // The loop wears the insole, ticks, checks both sides, removes it and ticks again.
        record Bonus(String insole, Attribute attribute, double base, double worn) {}
        for (Bonus b : List.of(new Bonus("friction_resistant", Attributes.f_22278_, 0.0, 0.5),
                new Bonus("aqua_jogging", ForgeMod.SWIM_SPEED.get(), 1.0, 1.65),
                new Bonus("pressurized_air", ForgeMod.STEP_HEIGHT_ADDITION.get(), 0.0, 0.5))) {
            p.wear(b.insole());
            p.tick(1);
            assertEquals(b.worn(), value(p.server(), b.attribute()), 1e-9, b.insole());
            assertEquals(b.worn(), value(p.player, b.attribute()), 1e-9, b.insole());
            // One tick after removal the bonus must be gone on both sides, not later.
            off(p);
            p.tick(1);
            assertEquals(b.base(), value(p.server(), b.attribute()), 1e-9, b.insole());
            assertEquals(b.base(), value(p.player, b.attribute()), 1e-9, b.insole());
        }

        p.wear("arch_support");
        p.tick(1);
        assertEquals(0.1, value(p.server(), Attributes.f_22279_), 1e-6, "arch support only counts while sprinting");
        p.sprint();
        // The sprint's 1.3 and the insole's 1.15 multiply the 0.1 base: 0.1 × 1.3 × 1.15 = 0.1495.
        assertEquals(0.1 * 1.3 * 1.15, value(p.server(), Attributes.f_22279_), 1e-6);
        off(p);
        p.tick(1);
        // With the insole removed mid-sprint, only the sprint factor is left one tick later: 0.13.
        assertEquals(0.1 * 1.3, value(p.server(), Attributes.f_22279_), 1e-6);
    }

    @Test
    void frictionResistantCrouchWalksHalfAgainAsFastAndPressurizedAirJumpsHigher() {
        Play p = new Play(run);
        p.keys.keyShift.setDown(true);
        p.keys.keyUp.setDown(true);
        // Twenty ticks let the crouch-walk reach a steady speed before step measures it. With
        // friction_resistant worn, the ratio to the bare crouch must be 1.5.
        p.tick(20);
        double crouching = step(p);
        p.wear("friction_resistant");
        p.tick(20);
        assertEquals(1.5, step(p) / crouching, 1e-4);
        p.keys.keyShift.setDown(false);
        p.keys.keyUp.setDown(false);
        // Keys are released and the insole removed, so neither carries over into the jump check.
        off(p);

        p.wear("pressurized_air");
        p.tick(20);
        p.keys.keyJump.setDown(true);
        p.tick(1);
        // The velocity after the first jump tick is (0.42 + 0.0873 − 0.08) × 0.98 = 0.418754: jump
        // power plus the insole's addition, less gravity, times drag.
        assertEquals((0.42 + 0.0873 - 0.08) * 0.98, p.player.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void reboundTakesSixTenthsOfTheFallDamage() {
        Play p = new Play(run);
        // A drop from 10 up, with 40 ticks to land. Health is then reset to 20 for the second drop
        // with the insole worn.
        at(p, 0, 10, 0);
        p.tick(40);
        float bare = 20 - p.server().getHealth();
        p.server().setHealth(20);
        p.wear("rebound");
        at(p, 0, 10, 0);
        p.tick(40);
        // The bare damage must be above 5 so that the ratio means something. A bare loss of 7, for
        // example, must become 4.2 with the insole.
        assertTrue(bare > 5);
        assertEquals(bare * 0.6, 20 - p.server().getHealth(), 1e-4);
    }

    @Test
    void soundAbsorbentHalvesHowFarAMobNotFacingTheWearerNoticesThem() {
        Play p = new Play(run);
        Mob mob = new Mob(p.game.server);
        mob.setPos(0, 0, 12); // 12 blocks off, within its follow range of 16, looking along +z: away from the player
        p.game.server.addFreshEntity(mob);
        p.tick(1);
        // Without the insole, one tick is enough for the mob to target the server player.
        assertSame(p.server(), mob.getTarget());
        p.wear("sound_absorbent");
        p.tick(1);
        assertNull(mob.getTarget(), "seen at half visibility: 8 blocks");
        // A yaw of 180 turns the mob back toward the player near the origin.
        mob.setYRot(180);
        p.tick(1);
        assertSame(p.server(), mob.getTarget(), "a mob facing the wearer sees them in full");
    }

    @Test
    void allTerrainIsNotSlowedBySoulSandNorHurtByMagmaOrFreezing() {
        Play p = new Play(run);
        p.wear("all_terrain");
        // A soul sand strip five wide, from z 6 to 40, replaces the floor. Twenty ticks of walking
        // measure speed still on stone, and twenty more reach the sand.
        fill(p, Blocks.SOUL_SAND, -2, -1, 6, 2, -1, 40);
        p.keys.keyUp.setDown(true);
        p.tick(20);
        double stone = step(p);
        p.tick(20);
        assertEquals(stone, step(p), 1e-4, "on soul sand");
        off(p);
        // Three ticks after removal, speed below 0.75 of the stone speed shows the sand still
        // slows a bare player.
        p.tick(3);
        assertTrue(step(p) < stone * 0.75, "soul sand slows without the insole");
        p.keys.keyUp.setDown(false);

        // A 3 × 3 magma floor under powder snow two blocks deep, with the player placed at its
        // centre.
        fill(p, Blocks.MAGMA_BLOCK, 19, -1, -1, 21, -1, 1);
        fill(p, Blocks.POWDER_SNOW, 19, 0, -1, 21, 1, 1);
        at(p, 20.5, 0, 0.5);
        p.wear("all_terrain");
        p.tick(200);
        // Two hundred ticks in the snow must reach at least 140 frozen ticks while health stays
        // full, so neither frost nor magma hurts while the insole is worn.
        assertTrue(p.server().getTicksFrozen() >= 140);
        assertEquals(20.0F, p.server().getHealth());
        off(p);
        // Two bare ticks are enough for the magma to hurt.
        p.tick(2);
        assertTrue(p.server().getHealth() < 20.0F, "magma burns without the insole");
    }

    @Test
    void neuromuscularStabilizationKeepsOffSlownessFatigueFrostAndHunger() {
        Play p = new Play(run);
        List<MobEffect> effects = List.of(MobEffects.f_19597_, MobEffects.f_19599_);
        // Both effects are added for 600 ticks before the insole goes on. One tick later they must
        // be gone, and addEffect must return false for them.
        for (MobEffect effect : effects) p.server().addEffect(new MobEffectInstance(effect, 600));
        p.wear("neuromuscular_stabilization");
        p.tick(1);
        for (MobEffect effect : effects) {
            assertFalse(p.server().m_21023_(effect), "cleared");
            assertFalse(p.server().addEffect(new MobEffectInstance(effect, 600)), "refused");
        }
        p.tick(1); // landed

        p.keys.keyJump.setDown(true);
        p.tick(1);
        p.keys.keyJump.setDown(false);
        p.tick(20);
        // The jump's 0.05 exhaustion is halved to 0.025. The 20 ticks let the server settle after
        // the jump.
        assertEquals(0.05F * 0.5F, p.server().getFoodData().getExhaustionLevel(), 1e-6, "half the jump's cost");

        // Food is set to 3 on the client, below the level that normally allows a sprint, so the
        // sprint starts only because of the insole.
        p.player.getFoodData().setFoodLevel(3);
        p.sprint();
        assertTrue(p.player.m_20142_(), "sprints hungry");
        float tired = p.server().getFoodData().getExhaustionLevel();
        double z = p.server().m_20189_();
        p.tick(20);
        // Exhaustion added per block over 20 ticks of sprinting must be half of 0.1, so 0.05,
        // within 0.005.
        double perBlock = (p.server().getFoodData().getExhaustionLevel() - tired) / (p.server().m_20189_() - z);
        assertEquals(0.1 * 0.5, perBlock, 0.005, "half the sprint's cost");
        p.keys.keyUp.setDown(false);
        p.tick(20);

        BlockPos feet = p.player.blockPosition();
        // Powder snow two high in the player's own column. Sixty ticks let frost build while the
        // speed attribute stays at 0.1.
        fill(p, Blocks.POWDER_SNOW, feet.getX(), 0, feet.getZ(), feet.getX(), 1, feet.getZ());
        p.tick(60);
        assertTrue(p.server().getTicksFrozen() > 0);
        assertEquals(0.1, value(p.server(), Attributes.f_22279_), 1e-6, "frozen but not slowed");
        off(p);
        p.tick(1);
        // The frost slowdown shows one tick after removal.
        assertTrue(value(p.server(), Attributes.f_22279_) < 0.1, "frost slows without the insole");
    }

    @Test
    void tooltipsAreTheLangFileLinesWithTheServersWord() {
        Play p = new Play(run);
        for (String insole : LoadingTest.INSOLES) {
            List<String> lines = tooltip(p, insole);
            // Every insole's last line is the boots note, and no line still holds the doubletime.
            // key prefix, so every key resolved to text.
            assertTrue(lines.stream().noneMatch(line -> line.contains("doubletime.")), lines.toString());
            assertEquals("Needs boots to work", lines.get(lines.size() - 1), insole);
        }
        assertEquals(List.of("Arch Support Insoles", "+15% speed while sprinting", "No tactical sprint", "Needs boots to work"),
                tooltip(p, "arch_support"));
        assertEquals(List.of("Vertical Traction Insoles", "Climb 60% faster", "Needs boots to work"), tooltip(p, "vertical_traction"));

        DoubleTimeConfig.SERVER.needBoots.set(false);
        DoubleTimeConfig.SERVER.omniMovement.set(DoubleTimeConfig.Mode.EVERYONE);
        DoubleTimeConfig.SERVER.kineticFeedback.set(DoubleTimeConfig.Mode.OFF);
        // One tick lets the changed settings reach the client. The last line then gives the
        // server's word instead of the boots note, and rebound, whose mode was not changed, ends
        // with its effect line alone.
        p.tick(1);
        assertEquals(List.of("Omni-angular Insoles", "Sprint in any direction", "The server gives this to everyone"), tooltip(p, "omni_angular"));
        assertEquals(List.of("Kinetic Feedback Insoles", "Shoot, reload and use items without breaking your sprint",
                "The server has turned this off"), tooltip(p, "kinetic_feedback"));
        assertEquals(List.of("Rebound Insoles", "Take 40% less fall damage"), tooltip(p, "rebound"));
    }

    private static List<String> tooltip(Play p, String insole) {
        // The lines the item gives the client player, each component turned into its plain string.
        return Play.item("doubletime:" + insole + "_insoles").getTooltipLines(p.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }
}
