/*
 * Tests the high-ready carry through a client Play. Each test holds an item, starts a sprint,
 * ticks, and finds the drawn parts of a frame by label to compare their poses and rotations. Two
 * further tests call DoubleTimeConfig.listedForHighReady and DoubleTimeConfig.contextual directly.
 * They pin down how whitelists, blacklists and gun types decide what is carried and what counts as
 * heavy. Before each test, TimelessAPI registers tacz:ak47 as a rifle and tacz:awp as a sniper,
 * and the heavy-carry checks depend on these types.
 */
package com.valnorex.doubletime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import com.tacz.guns.GunMod;
import com.tacz.guns.api.TimelessAPI;

import net.minecraft.client.renderer.GameRenderer.Frame;
import net.minecraft.client.renderer.MultiBufferSource.Drawn;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The high-ready carry: first-person hands, the off hand, the model's arms in third person, and what is carried. */
class HighReadyTest {
    /**
     * Shorthand for the static client settings that the tests set and read back.
     */
    static final DoubleTimeConfig.Client CLIENT = DoubleTimeConfig.CLIENT;

    @TempDir
    Path run;
    Play p;
    ItemStack insole;

    @BeforeEach
    void start() {
        p = new Play(run, true);
        // An insole serves as an ordinary item that is not a gun.
        insole = Play.item("doubletime:rebound_insoles");
        // These types drive contextual: by default the sniper awp counts as heavy and the rifle
        // ak47 does not.
        TimelessAPI.addGun("tacz:ak47", "rifle");
        TimelessAPI.addGun("tacz:awp", "sniper");
    }

    /**
     * Returns the first drawn part with this label, and fails with the label if the frame never
     * drew it.
     */
    static Drawn drawn(Frame frame, String what) {
        return frame.buffers().drawn.stream().filter(d -> d.what().equals(what)).findFirst().orElseThrow(() -> new AssertionError(what + " not drawn"));
    }

    /** The pose HighReady.raise gives the weapon hand of a right-handed player at full blend with no motion. */
    static Matrix4f carried(double x, double y, double z, double pitch, double yaw, double roll) {
        // Builds the pose as translate, then X, Y and Z rotations, in that order and in degrees.
        // Rotations do not commute, so the order must match the pose being checked.
        return new Matrix4f().translate((float) x, (float) y, (float) z).rotateX((float) Math.toRadians(pitch))
                .rotateY((float) Math.toRadians(yaw)).rotateZ((float) Math.toRadians(roll));
    }

    static void assertPose(Matrix4f expected, Drawn drawn) {
        // Compares every matrix element within 1e-3 and prints the drawn part on failure.
        assertTrue(expected.equals(drawn.pose(), 1e-3F), drawn.toString());
    }

    void hold(ItemStack stack) {
        p.game.wear(EquipmentSlot.MAINHAND, stack);
    }

    @Test
    void theWeaponIsRaisedToTheHighReadyPoseAndToTheContextualPoseWhenHeavy() {
        // With a zero motion scale nothing sways, so the drawn pose equals the configured offsets
        // exactly.
        CLIENT.motionScale.set(0.0);
        DoubleTimeConfig.COMMON.runSeconds.set(0.0); // a run without end
        hold(GunMod.gun("tacz:ak47"));
        p.tactical();
        // Forty ticks let the blend settle before the pose is read.
        p.tick(40);
        assertPose(carried(CLIENT.highReadyX.get(), CLIENT.highReadyY.get(), CLIENT.highReadyZ.get(), CLIENT.highReadyPitch.get(),
                CLIENT.highReadyYaw.get(), CLIENT.highReadyRoll.get()), drawn(p.frame(), "gun tacz:ak47"));

        // Switching to the sniper moves the carry to the contextual pose, and fifty ticks let it
        // settle.
        hold(GunMod.gun("tacz:awp"));
        p.tick(50);
        assertPose(carried(CLIENT.contextualX.get(), CLIENT.contextualY.get(), CLIENT.contextualZ.get(), CLIENT.contextualPitch.get(),
                CLIENT.contextualYaw.get(), CLIENT.contextualRoll.get()), drawn(p.frame(), "gun tacz:awp"));
    }

    @Test
    void theFreeArmIsDrawnWhileTheOffHandIsEmptyAndAnOffHandItemSwingsAsAPendulum() {
        hold(insole);
        p.sprint();
        p.press();
        // The free arm only has to show in some frame within ten ticks, not in every frame.
        boolean freed = false;
        for (int i = 0; i < 10; i++) {
            p.tick(1);
            freed |= p.frame().buffers().drawn.stream().anyMatch(d -> d.what().equals("left_arm"));
        }
        assertTrue(freed);

        // Once the off hand holds an item, the free arm must never be drawn and the item swings
        // instead.
        p.game.wear(EquipmentSlot.OFFHAND, Play.item("doubletime:orthopedic_insoles"));
        float widest = 0;
        for (int i = 0; i < 30; i++) {
            p.tick(1);
            Frame frame = p.frame();
            assertFalse(frame.buffers().drawn.stream().anyMatch(d -> d.what().equals("left_arm")));
            Matrix4f off = drawn(frame, "off_hand doubletime:orthopedic_insoles").pose();
            // Worked example: a swing of 1 gives m31 = 0.05, m32 = 0.09 and m12 = sin(18°), about
            // 0.309. m00 = 1 rules out any turn about Y or Z.
            float swing = off.m31() / 0.05F; // carried down and forward, then pivoted about X by 18 degrees a full swing
            assertEquals(swing * 0.09F, off.m32(), 1e-4F);
            assertEquals(Math.sin(Math.toRadians(swing * 18)), off.m12(), 1e-4);
            assertEquals(1F, off.m00(), 1e-6F);
            widest = Math.max(widest, Math.abs(swing));
        }
        // A still item would pass every check above with a swing of 0, so this requires real
        // motion.
        assertTrue(widest > 0.05F, "no swing: " + widest);
    }

    @Test
    void inThirdPersonTheArmsTakeTheCarryPoseAndTheSleevesFollow() {
        hold(insole);
        p.keys.thirdPerson = true;
        p.tactical();
        p.tick(20);
        Frame light = p.frame();
        // These are radians, so below -2.6 means past about 149 degrees, with the arm overhead.
        assertTrue(drawn(light, "right_arm").xRot() < -2.6F, "weapon arm raised overhead");
        assertTrue(drawn(light, "left_arm").xRot() > -1.6F, "free arm left swinging");

        hold(GunMod.gun("tacz:awp"));
        p.tick(20);
        Frame heavy = p.frame();
        for (String side : List.of("right", "left")) {
            Drawn arm = drawn(heavy, side + "_arm"), sleeve = drawn(heavy, side + "_sleeve");
            assertTrue(arm.xRot() < -2.2F, side + " arm on the heavy weapon");
            // Each sleeve must carry exactly its arm's rotation.
            assertEquals(List.of(arm.xRot(), arm.yRot(), arm.zRot()), List.of(sleeve.xRot(), sleeve.yRot(), sleeve.zRot()));
        }
    }

    @Test
    void theFirstPersonArmIsNotPosedByTheCarryYetAnotherPlayerIsInEveryFrame() {
        ServerPlayer other = p.game.other(2, 0, 2);
        p.tactical();
        p.tick(10);
        TacSprint.put(other.m_20148_(), new TacSprint.State(1F, true, 0)); // the other runs, as its state packet says
        // Two frames in one tick check that the bare first-person arm and the posed other player
        // both hold on every draw, not only the first.
        for (int frame = 0; frame < 2; frame++) { // two frames in one tick
            // arms.get(0) is the other player's arm and arms.get(1) is the first-person arm, in
            // draw order.
            List<Drawn> arms = p.frame().buffers().drawn.stream().filter(d -> d.what().equals("right_arm")).toList();
            assertTrue(arms.get(0).xRot() < -2.6F, "the other player carries high in frame " + frame);
            Drawn bare = arms.get(1);
            assertEquals(List.of(0F, 0F, 0F), List.of(bare.xRot(), bare.yRot(), bare.zRot()), "the first-person arm");
        }
    }

    @Test
    void theListsDecideWhatIsCarried() {
        // With no motion, an identity pose means the gun was not raised.
        CLIENT.motionScale.set(0.0);
        CLIENT.highReadyWhitelist.set(List.of("tacz:ak47"));
        p.tactical();
        Predicate<String> raised = gun -> {
            hold(GunMod.gun(gun));
            p.tick(1);
            return !drawn(p.frame(), "gun " + gun).pose().equals(new Matrix4f(), 1e-6F);
        };
        assertTrue(raised.test("tacz:ak47"));
        // Both guns are the same item, so only the gun id in the whitelist tells them apart.
        assertFalse(raised.test("tacz:m4"), "the same item, another gun");
    }

    @Test
    void theListGrammarItemIdTagAndGunIdWithTheBlacklistWinning() {
        ItemStack ak = GunMod.gun("tacz:ak47"), m4 = GunMod.gun("tacz:m4");
        Predicate<ItemStack> listed = DoubleTimeConfig::listedForHighReady;
        // With both lists empty, every stack is carried, including the empty stack.
        assertTrue(listed.test(insole) && listed.test(ak) && listed.test(ItemStack.f_41583_), "empty lists carry everything");

        // The empty entry does not match the gun, and the tag #curios:feet takes the insole but
        // not the gun.
        CLIENT.highReadyWhitelist.set(List.of("", "#curios:feet"));
        assertEquals(List.of(true, false), List.of(listed.test(insole), listed.test(ak)));
        // An unknown tag matches nothing, while the item id tacz:modern_kinetic_gun takes every
        // gun.
        CLIENT.highReadyWhitelist.set(List.of("#minecraft:nothing_tagged", "tacz:modern_kinetic_gun"));
        assertEquals(List.of(false, true, true), List.of(listed.test(insole), listed.test(ak), listed.test(m4)));
        // A gun id picks out one gun only.
        CLIENT.highReadyWhitelist.set(List.of("tacz:ak47"));
        assertEquals(List.of(true, false), List.of(listed.test(ak), listed.test(m4)));

        CLIENT.highReadyBlacklist.set(List.of("tacz:ak47"));
        assertFalse(listed.test(ak), "the blacklist wins over the whitelist");
        CLIENT.highReadyWhitelist.set(List.of());
        // With the whitelist empty, only blacklisted stacks are refused, so the empty stack still
        // carries.
        CLIENT.highReadyBlacklist.set(List.of("#curios:feet", "tacz:modern_kinetic_gun"));
        assertEquals(List.of(false, false, true), List.of(listed.test(insole), listed.test(m4), listed.test(ItemStack.f_41583_)));
    }

    @Test
    void theHeavyCarryByTypeWhitelistAndBlacklist() {
        ItemStack ak = GunMod.gun("tacz:ak47"), awp = GunMod.gun("tacz:awp"), unknown = GunMod.gun("tacz:unindexed");
        Predicate<ItemStack> heavy = DoubleTimeConfig::contextual;
        // By default only the awp is heavy. The unindexed gun, the insole and the empty stack are
        // not.
        assertEquals(List.of(false, true, false, false, false),
                List.of(heavy.test(ak), heavy.test(awp), heavy.test(unknown), heavy.test(insole), heavy.test(ItemStack.f_41583_)));

        // The whitelist makes items heavy that their types would not.
        CLIENT.contextualWhitelist.set(List.of("tacz:ak47", "#curios:feet"));
        assertEquals(List.of(true, true), List.of(heavy.test(ak), heavy.test(insole)));
        // The blacklist overrides both the whitelist and the awp's sniper type.
        CLIENT.contextualBlacklist.set(List.of("tacz:ak47", "tacz:awp"));
        assertEquals(List.of(false, false, true), List.of(heavy.test(ak), heavy.test(awp), heavy.test(insole)));
        CLIENT.contextualBlacklist.set(List.of());
        CLIENT.contextualTypes.set(List.of("rifle"));
        CLIENT.contextualWhitelist.set(List.of());
        // A type list of rifle alone makes the ak47 heavy and drops the awp. The type list
        // replaces the default heavy types rather than adding to them.
        assertEquals(List.of(true, false), List.of(heavy.test(ak), heavy.test(awp)));
    }
}
