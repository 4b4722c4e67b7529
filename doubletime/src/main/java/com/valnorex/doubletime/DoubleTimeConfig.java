package com.valnorex.doubletime;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The settings, in three files, split by where each decision is made.
 *
 *   Client   what this computer draws: the bar, the carry, the field of view.
 *
 *   Common   how the tactical sprint behaves.
 *
 *   Server   who gets which mechanic.
 */
public final class DoubleTimeConfig {

    /** Who gets a mechanic: insole wearers, every player, or nobody. */
    public enum Mode { INSOLE, EVERYONE, OFF }

    public static final Server SERVER;
    public static final ForgeConfigSpec SERVER_SPEC;

    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    /* ================= server: who gets what ================= */

    public static final class Server {

        public final ForgeConfigSpec.EnumValue<Mode> breaching;
        public final ForgeConfigSpec.EnumValue<Mode> omniMovement;
        public final ForgeConfigSpec.EnumValue<Mode> kineticFeedback;
        public final ForgeConfigSpec.EnumValue<Mode> repeatJumping;
        public final ForgeConfigSpec.EnumValue<Mode> airControl;

        /** Whether the insoles need something in the boot slot to work. */
        public final ForgeConfigSpec.BooleanValue needBoots;

        Server(ForgeConfigSpec.Builder b) {
            b.comment(
                    "Who gets each mechanic. Every one takes the same three answers:",
                    "  INSOLE    only players wearing the matching insole (the default)",
                    "  EVERYONE  every player, insole or not",
                    "  OFF       nobody, even with the insole on").push("mechanics");

            breaching = b.comment(
                            "Bashing doors open and glass out by tactical sprinting into them.",
                            "Normally the Specialized Ramming insoles.")
                    .defineEnum("breaching", Mode.INSOLE);

            omniMovement = b.comment(
                            "Sprinting sideways and backwards as well as forwards.",
                            "Normally the Omni-Angular insoles.")
                    .defineEnum("omni_movement", Mode.INSOLE);

            kineticFeedback = b.comment(
                            "Shooting, reloading and striking while sprinting, without being",
                            "slowed down by using an item. Normally the Kinetic Feedback insoles.")
                    .defineEnum("kinetic_feedback", Mode.INSOLE);

            repeatJumping = b.comment(
                            "Holding jump to keep jumping, and jumping again the moment you land.",
                            "Plain Minecraft lets everybody do the first; this mod takes it away and",
                            "makes it the Lateral Support insoles' job. EVERYONE puts vanilla's",
                            "behaviour back for all, with the quicker re-jump on top.")
                    .defineEnum("repeat_jumping", Mode.INSOLE);

            airControl = b.comment(
                            "Moving in mid-air as freely as on the ground.",
                            "Normally the Dynamic Stabilization insoles.")
                    .defineEnum("air_control", Mode.INSOLE);
            b.pop();

            b.comment("Insoles").push("insoles");
            needBoots = b.comment(
                            "Whether an insole needs something in the boot slot to work.",
                            "Off: insoles work barefoot, and their tooltips stop saying otherwise.")
                    .define("need_boots", true);
            b.pop();
        }

        public List<ForgeConfigSpec.EnumValue<Mode>> mechanics() {
            return List.of(breaching, omniMovement, kineticFeedback, repeatJumping, airControl);
        }
    }

    /* ================= common: how the sprint behaves ================= */

    public static final class Common {

        public final ForgeConfigSpec.BooleanValue enabled;

        public final ForgeConfigSpec.DoubleValue runSeconds;
        public final ForgeConfigSpec.DoubleValue holdSeconds;
        public final ForgeConfigSpec.DoubleValue refillSeconds;
        public final ForgeConfigSpec.DoubleValue speedBonus;

        Common(ForgeConfigSpec.Builder b) {
            b.comment("Tactical sprint").push("tactical_sprint");

            enabled = b.comment(
                            "Turn tactical sprint off entirely. The insoles and their slot stay,",
                            "so nobody loses one they are wearing.")
                    .define("enabled", true);

            runSeconds = b.comment(
                            "Seconds of tactical sprint from a full charge.",
                            "Set to 0 for a sprint that never runs out - the bar stays full,",
                            "nothing is spent, and it lasts as long as you keep sprinting.")
                    .defineInRange("run_seconds", 3.0, 0.0, 60.0);

            holdSeconds = b.comment(
                            "Seconds after it empties before it starts coming back.")
                    .defineInRange("hold_seconds", 3.0, 0.0, 60.0);

            refillSeconds = b.comment(
                            "Seconds to refill from empty.")
                    .defineInRange("refill_seconds", 2.5, 0.5, 60.0);

            speedBonus = b.comment(
                            "How much quicker than an ordinary sprint, as a fraction.")
                    .defineInRange("speed_bonus", 0.33, 0.0, 2.0);
            b.pop();
        }
    }

    /* ================= client: what this computer shows ================= */

    public static final class Client {

        // The bar's offsets are measured from its default spot, centred above
        // the hotbar.
        public final ForgeConfigSpec.BooleanValue showBar;
        public final ForgeConfigSpec.IntValue barX;
        public final ForgeConfigSpec.IntValue barY;
        public final ForgeConfigSpec.IntValue barWidth;

        public final ForgeConfigSpec.BooleanValue changeFov;
        /**
         * A width above your own field-of-view setting rather than a flat
         * addition on top of it, so the same number reaches the same view
         * whatever the game was doing before.
         */
        public final ForgeConfigSpec.DoubleValue fovAmount;

        /**
         * The same, while a gun is in the weapon hand - on the same scale as
         * {@link #fovAmount}, so the same number in both gives you the same view
         * and the two are only separate for people who want them not to be.
         */
        public final ForgeConfigSpec.DoubleValue fovAmountGun;

        /** Carry a held weapon high while the sprint is running. */
        public final ForgeConfigSpec.BooleanValue highReady;

        public final ForgeConfigSpec.DoubleValue highReadyPitch;
        public final ForgeConfigSpec.DoubleValue highReadyX;
        public final ForgeConfigSpec.DoubleValue highReadyY;
        public final ForgeConfigSpec.DoubleValue highReadyZ;
        // Positive turns the muzzle inwards.
        public final ForgeConfigSpec.DoubleValue highReadyYaw;
        // Cants the weapon about its own barrel.
        public final ForgeConfigSpec.DoubleValue highReadyRoll;

        /**
         * Which weapons get carried high. Empty means every weapon the two
         * integration switches allow.
         *
         * Entries are a plain item id, a "#" item tag, or a gun's own id - the
         * last because TACZ gives every gun of a kind the same item, so naming
         * the item names all of them at once.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> highReadyWhitelist;
        /** The same grammar as the whitelist, winning over it. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> highReadyBlacklist;

        /**
         * Scale for the little motions that make the carry read as carried rather
         * than displayed: the footfall bounce, the side-to-side sway and the roll.
         * 1 is as designed; 0 holds the weapon exactly steady, 2 rocks it hard.
         */
        public final ForgeConfigSpec.DoubleValue motionScale;

        // --- The heavy carry: a different hold for weapons too big for the
        //     one-handed carry above ---

        /** TACZ weapon types that get the heavy carry. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> contextualTypes;
        /** Entries that always get the heavy carry, whatever their type. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> contextualWhitelist;
        /** Entries that never get the heavy carry, winning over both of the above. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> contextualBlacklist;
        public final ForgeConfigSpec.DoubleValue contextualPitch;
        public final ForgeConfigSpec.DoubleValue contextualX;
        public final ForgeConfigSpec.DoubleValue contextualY;
        public final ForgeConfigSpec.DoubleValue contextualZ;
        public final ForgeConfigSpec.DoubleValue contextualYaw;
        public final ForgeConfigSpec.DoubleValue contextualRoll;

        /**
         * Everything the mod does to a gun mod, as one switch. This does not
         * touch the sprint. For that, see [Common] enabled.
         */
        public final ForgeConfigSpec.BooleanValue taczIntegration;

        /**
         * The other half of the same question: what this mod does while you are
         * holding anything that is NOT a gun.
         */
        public final ForgeConfigSpec.BooleanValue vanillaIntegration;

        /**
         * Write a line to the log, every time the sprint key is pressed, saying
         * what the mod thought was true and why it did or did not start.
         */
        public final ForgeConfigSpec.BooleanValue logActivation;

        Client(ForgeConfigSpec.Builder b) {
            b.comment("What you see").push("display");

            showBar = b.comment("Show the charge bar.")
                    .define("show_bar", true);

            barX = b.comment(
                            "Move the bar sideways from its default spot, in pixels.",
                            "Negative is left. The default spot is centred above the hotbar.")
                    .defineInRange("bar_x", 0, -2000, 2000);

            barY = b.comment(
                            "Move the bar up or down from its default spot, in pixels.",
                            "Negative is up.")
                    .defineInRange("bar_y", -35, -2000, 2000);

            barWidth = b.comment("How wide the bar is, in pixels.")
                    .defineInRange("bar_width", 80, 10, 400);

            changeFov = b.comment(
                            "Widen the view a little while the sprint is running.",
                            "Off: the view stays as it is for an ordinary sprint - the game's own",
                            "widening from the extra speed is taken out either way.")
                    .define("change_fov", true);

            fovAmount = b.comment(
                            "How wide the view goes while the sprint is running, as a fraction",
                            "ABOVE your own field-of-view setting - 0.30 means 30% wider than",
                            "your normal view, whatever the game was doing before.",
                            "It is a width, not an amount added on top, and that is deliberate: a",
                            "gun's weight lowers your speed and the game narrows your view to",
                            "match, so an amount added on top lands somewhere different in each",
                            "hand. Aiming at a width lands in the same place in both.",
                            "The same number here and in fov_amount_gun gives the same view.",
                            "Bear in mind an ordinary sprint is already about 0.15 wider than",
                            "standing still, so values under that will narrow your view rather",
                            "than widen it. To turn the effect off, use change_fov.",
                            "This one applies when you are not holding a gun.")
                    .defineInRange("fov_amount", 0.3, 0.0, 1.0);

            fovAmountGun = b.comment(
                            "The same while holding a gun. On the same scale as the setting",
                            "above: the same number in both gives the same view in either hand.",
                            "They are separate only so you can choose to differ.")
                    .defineInRange("fov_amount_gun", 0.3, 0.0, 1.0);

            highReady = b.comment("Carry a held weapon high while the sprint is running.")
                    .define("high_ready", true);

            highReadyPitch = b.comment(
                            "How far the weapon is rotated muzzle-up while carried high, in",
                            "degrees. This is how much rotation is APPLIED, not the angle you end",
                            "up seeing: every gun model sits at its own resting angle in the hand",
                            "and a gun mod's own run animation adds to that, so the two differ and",
                            "differ per weapon. Turn it up until the muzzle points where you want.")
                    .defineInRange("high_ready_pitch", 105.0, 0.0, 180.0);

            highReadyX = b.comment(
                            "Where the weapon sits while carried high, from the camera's point of",
                            "view. X is across the screen: positive is towards your weapon hand.")
                    .defineInRange("high_ready_x", 0.80, -2.0, 2.0);

            highReadyY = b.comment("Y is up and down: negative is down.")
                    .defineInRange("high_ready_y", -0.85, -2.0, 2.0);

            highReadyZ = b.comment("Z is in and out: negative is further away from you.")
                    .defineInRange("high_ready_z", -0.80, -2.0, 2.0);

            highReadyYaw = b.comment(
                            "Swings the muzzle across, in degrees: positive turns it inwards,",
                            "towards the middle of the screen.")
                    .defineInRange("high_ready_yaw", 14.0, -90.0, 90.0);

            highReadyRoll = b.comment("Cants the weapon over about its own barrel, in degrees.")
                    .defineInRange("high_ready_roll", 18.0, -90.0, 90.0);

            highReadyWhitelist = b.comment(
                            "Carry ONLY these high, and nothing else. Leave empty for the usual",
                            "behaviour, which is everything the two switches below allow.",
                            "Three kinds of entry, and you can mix them:",
                            "  minecraft:diamond_sword   one item",
                            "  #forge:tools/swords       everything with that item tag",
                            "  tacz:ak47                 one particular gun",
                            "That last one matters with a gun mod. Every TACZ kinetic weapon is the",
                            "same item - tacz:modern_kinetic_gun - with the model written into the",
                            "stack, so naming the item picks every gun of that kind at once. Naming",
                            "the gun picks the one.",
                            "This decides the carry only. It does not stop you sprinting, change",
                            "your speed, or touch the view.")
                    .defineList("high_ready_whitelist", List.of(),
                            o -> o instanceof String);

            highReadyBlacklist = b.comment(
                            "Never carry these high. Same three kinds of entry as above.",
                            "Applied after the list above, so an entry here wins.")
                    .defineList("high_ready_blacklist", List.of(),
                            o -> o instanceof String);

            motionScale = b.comment(
                            "How much the carried weapon moves with the run: the jolt of each",
                            "footfall, the sway and the roll. 1 is as designed, 0 holds it still,",
                            "2 is twice as much.")
                    .defineInRange("motion_scale", 1.0, 0.0, 2.0);

            taczIntegration = b.comment(
                            "Everything this mod does to a gun mod, as one switch.",
                            "On: the weapon is carried high, the gun mod's own run animation",
                            "stands down, the support hand comes off the weapon, firing, reloading",
                            "and aiming end the sprint, and guns get their own field-of-view",
                            "amount. Off: the gun mod is left entirely alone and the sprint",
                            "behaves the same with a rifle as with a pickaxe.",
                            "The tactical sprint itself is unaffected either way - for that,",
                            "see 'enabled' in the common config.")
                    .define("tacz_integration", true);

            vanillaIntegration = b.comment(
                            "The other half of the switch above: what this mod does while you are",
                            "holding anything that is NOT a gun.",
                            "On: a sword, a pickaxe or an empty fist gets the same carry and the",
                            "same wider view as a rifle. Off: none of it, and the mod is seen only",
                            "when a gun is in your hands - for anyone who wants it purely as a",
                            "companion to their gun mod.",
                            "The sprint itself, its speed and its bar are unaffected either way.")
                    .define("vanilla_integration", true);

            logActivation = b.comment(
                            "Write a line to the log every time the sprint key is pressed, saying",
                            "what the mod thought was true and why it did or did not start.",
                            "For working out why a tactical sprint will not begin. Off by default.")
                    .define("log_activation", false);
            b.pop();

            b.comment(
                            "The heavy carry: both hands on the weapon, slower and heavier steps.",
                            "For weapons too big to hold up in one hand - sniper rifles, machine",
                            "guns, launchers.")
                    .push("contextual");

            contextualTypes = b.comment(
                            "TACZ weapon types that get the heavy carry. The default pack's types",
                            "are pistol, rifle, shotgun, smg, sniper, mg and rpg.")
                    .defineList("contextual_types", List.of("sniper", "mg", "rpg"),
                            o -> o instanceof String);

            contextualWhitelist = b.comment(
                            "Always give these the heavy carry, whatever their type - any item",
                            "at all, a #tag, or one particular gun such as tacz:ak47.")
                    .defineList("contextual_whitelist", List.of(),
                            o -> o instanceof String);

            contextualBlacklist = b.comment(
                            "Never give these the heavy carry. Same kinds of entry. Wins over",
                            "both of the above.")
                    .defineList("contextual_blacklist", List.of(),
                            o -> o instanceof String);

            contextualPitch = b.comment(
                            "Where the weapon sits in the heavy carry. Same meaning as the",
                            "high_ready settings of the same names.")
                    .defineInRange("contextual_pitch", 105.0, 0.0, 180.0);

            contextualX = b.defineInRange("contextual_x", 0.75, -2.0, 2.0);
            contextualY = b.defineInRange("contextual_y", -0.95, -2.0, 2.0);
            contextualZ = b.defineInRange("contextual_z", -0.75, -2.0, 2.0);
            contextualYaw = b.defineInRange("contextual_yaw", 14.0, -90.0, 90.0);
            contextualRoll = b.defineInRange("contextual_roll", 18.0, -90.0, 90.0);
            b.pop();
        }
    }

    static {
        Pair<Server, ForgeConfigSpec> s = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = s.getLeft();
        SERVER_SPEC = s.getRight();

        Pair<Common, ForgeConfigSpec> c = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = c.getLeft();
        COMMON_SPEC = c.getRight();

        Pair<Client, ForgeConfigSpec> cl = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = cl.getLeft();
        CLIENT_SPEC = cl.getRight();
    }

    private DoubleTimeConfig() {}

    /** The master switch. */
    public static boolean enabled() {
        return COMMON.enabled.get();
    }

    /**
     * Whether the mod's visuals apply to this held item: the TACZ switch for
     * guns, the vanilla switch for everything else.
     */
    public static boolean showsFor(ItemStack held) {
        return TaczCompat.isGun(held)
                ? CLIENT.taczIntegration.get()
                : CLIENT.vanillaIntegration.get();
    }

    /**
     * The carry lists: an empty whitelist always passes, otherwise the weapon
     * must match one entry; the blacklist is applied after and wins.
     */
    public static boolean listedForHighReady(ItemStack held) {
        List<? extends String> only = CLIENT.highReadyWhitelist.get();
        if (!only.isEmpty() && !matches(held, only)) return false;
        return !matches(held, CLIENT.highReadyBlacklist.get());
    }

    /**
     * Whether this weapon gets the HEAVY carry.
     *
     * The blacklist beats both the whitelist and the type list.
     */
    public static boolean contextual(ItemStack held) {
        if (held.m_41619_()) return false;
        if (matches(held, CLIENT.contextualBlacklist.get())) return false;
        if (matches(held, CLIENT.contextualWhitelist.get())) return true;

        String type = TaczCompat.gunType(held);
        return type != null && CLIENT.contextualTypes.get().contains(type);
    }

    /** Both questions together: the visuals apply to this, and it is listed for the carry. */
    public static boolean showsHighReadyFor(ItemStack held) {
        return showsFor(held) && listedForHighReady(held);
    }

    private static boolean matches(ItemStack held, List<? extends String> entries) {
        if (entries.isEmpty() || held.m_41619_()) return false;

        String item = null;
        String gun = null;
        for (String e : entries) {
            if (e == null || e.isEmpty()) continue;
            if (e.charAt(0) == '#') {
                ResourceLocation tag = ResourceLocation.m_135820_(e.substring(1));
                if (tag != null && held.m_204117_(ItemTags.create(tag))) return true;
                continue;
            }

            // Resolved lazily, only once a plain entry needs them.
            if (item == null) {
                item = String.valueOf(ForgeRegistries.ITEMS.getKey(held.m_41720_()));
                gun = TaczCompat.gunId(held);
            }
            if (e.equals(item) || e.equals(gun)) return true;
        }
        return false;
    }
}
