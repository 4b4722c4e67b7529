package com.valnorex.doubletime;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.Pair;

public final class DoubleTimeConfig
{
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static
    {
        final Pair<Common, ForgeConfigSpec> common = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = common.getLeft();
        COMMON_SPEC = common.getRight();

        final Pair<Client, ForgeConfigSpec> client = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    public static final class Common
    {
        public final ForgeConfigSpec.BooleanValue enabled;
        public final ForgeConfigSpec.DoubleValue runSeconds;
        public final ForgeConfigSpec.DoubleValue holdSeconds;
        public final ForgeConfigSpec.DoubleValue refillSeconds;
        public final ForgeConfigSpec.DoubleValue speedBonus;

        Common(ForgeConfigSpec.Builder builder)
        {
            builder.comment("Tactical sprint").push("tactical_sprint");
            enabled = builder
                    .comment("Turn tactical sprint off entirely. The item and its slot stay,",
                             "so nobody loses a charm they are wearing.")
                    .define("enabled", true);
            runSeconds = builder
                    .comment("Seconds of tactical sprint from a full charge.",
                             "Set to 0 for a sprint that never runs out - the bar stays full,",
                             "nothing is spent, and it lasts as long as you keep sprinting.")
                    .defineInRange("run_seconds", 3.0D, 0.0D, 60.0D);
            holdSeconds = builder
                    .comment("Seconds after it empties before it starts coming back.")
                    .defineInRange("hold_seconds", 3.0D, 0.0D, 60.0D);
            refillSeconds = builder
                    .comment("Seconds to refill from empty.")
                    .defineInRange("refill_seconds", 2.5D, 0.5D, 60.0D);
            speedBonus = builder
                    .comment("How much quicker than an ordinary sprint, as a fraction.")
                    .defineInRange("speed_bonus", 0.33D, 0.0D, 2.0D);
            builder.pop();
        }
    }

    public static final class Client
    {
        public final ForgeConfigSpec.BooleanValue showBar;
        public final ForgeConfigSpec.IntValue barX;
        public final ForgeConfigSpec.IntValue barY;
        public final ForgeConfigSpec.IntValue barWidth;
        public final ForgeConfigSpec.BooleanValue changeFov;
        public final ForgeConfigSpec.DoubleValue fovAmount;
        public final ForgeConfigSpec.DoubleValue fovAmountGun;
        public final ForgeConfigSpec.BooleanValue highReady;
        public final ForgeConfigSpec.BooleanValue taczIntegration;
        public final ForgeConfigSpec.BooleanValue vanillaIntegration;
        public final ForgeConfigSpec.BooleanValue logActivation;
        public final ForgeConfigSpec.DoubleValue highReadyPitch;
        public final ForgeConfigSpec.DoubleValue highReadyX;
        public final ForgeConfigSpec.DoubleValue highReadyY;
        public final ForgeConfigSpec.DoubleValue highReadyZ;
        public final ForgeConfigSpec.DoubleValue highReadyYaw;
        public final ForgeConfigSpec.DoubleValue highReadyRoll;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> highReadyWhitelist;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> highReadyBlacklist;

        Client(ForgeConfigSpec.Builder builder)
        {
            builder.comment("What you see").push("display");
            showBar = builder
                    .comment("Show the charge bar.")
                    .define("show_bar", true);
            barX = builder
                    .comment("Move the bar sideways from its default spot, in pixels.",
                             "Negative is left. The default spot is centred above the hotbar.")
                    .defineInRange("bar_x", 0, -2000, 2000);
            barY = builder
                    .comment("Move the bar up or down from its default spot, in pixels.",
                             "Negative is up.")
                    .defineInRange("bar_y", -25, -2000, 2000);
            barWidth = builder
                    .comment("How wide the bar is, in pixels.")
                    .defineInRange("bar_width", 80, 10, 400);
            changeFov = builder
                    .comment("Widen the view a little while the sprint is running.")
                    .define("change_fov", true);
            fovAmount = builder
                    .comment("How wide the view goes while the sprint is running, as a fraction",
                             "ABOVE your own field-of-view setting - 0.20 means a fifth wider than",
                             "your normal view, whatever the game was doing before.",
                             "It is a width, not an amount added on top, and that is deliberate: a",
                             "gun's weight lowers your speed and the game narrows your view to",
                             "match, so an amount added on top lands somewhere different in each",
                             "hand. Aiming at a width lands in the same place in both.",
                             "Bear in mind an ordinary sprint is already about 0.15 wider than",
                             "standing still, so values under that will narrow your view rather",
                             "than widen it. To turn the effect off, use change_fov.",
                             "This one applies when you are not holding a gun.")
                    .defineInRange("fov_amount", 0.20D, 0.0D, 1.0D);
            fovAmountGun = builder
                    .comment("The same while holding a gun. On the same scale as the setting",
                             "above: put the same number in both and the view is identical in",
                             "either hand. They are separate only so you can choose to differ.")
                    .defineInRange("fov_amount_gun", 0.20D, 0.0D, 1.0D);
            highReady = builder
                    .comment("Carry a held weapon high while the sprint is running.")
                    .define("high_ready", true);
            highReadyPitch = builder
                    .comment("How far the weapon is rotated muzzle-up while carried high, in",
                             "degrees. This is how much rotation is APPLIED, not the angle you end",
                             "up seeing: every gun model sits at its own resting angle in the hand",
                             "and a gun mod's own run animation adds to that, so the two differ and",
                             "differ per weapon. Turn it up until the muzzle points where you want.")
                    .defineInRange("high_ready_pitch", 105.0D, 0.0D, 180.0D);
            highReadyX = builder
                    .comment("Where the weapon sits while carried high, from the camera's point of",
                             "view. X is across the screen: positive is towards your weapon hand.")
                    .defineInRange("high_ready_x", 0.8D, -2.0D, 2.0D);
            highReadyY = builder
                    .comment("Y is up and down: negative is down.")
                    .defineInRange("high_ready_y", -0.85D, -2.0D, 2.0D);
            highReadyZ = builder
                    .comment("Z is in and out: negative is further away from you.")
                    .defineInRange("high_ready_z", -0.8D, -2.0D, 2.0D);
            highReadyYaw = builder
                    .comment("Swings the muzzle across, in degrees: positive turns it inwards,",
                             "towards the middle of the screen.")
                    .defineInRange("high_ready_yaw", 14.0D, -90.0D, 90.0D);
            highReadyRoll = builder
                    .comment("Cants the weapon over about its own barrel, in degrees.")
                    .defineInRange("high_ready_roll", 18.0D, -90.0D, 90.0D);
            highReadyWhitelist = builder
                    .comment("Carry ONLY these high, and nothing else. Leave empty for the usual",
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
                    .defineList("high_ready_whitelist", List.of(), entry -> entry instanceof String);
            highReadyBlacklist = builder
                    .comment("Never carry these high. Same three kinds of entry as above.",
                             "Applied after the list above, so an entry here wins.")
                    .defineList("high_ready_blacklist", List.of(), entry -> entry instanceof String);
            // Two switches: one for guns, one for everything else.
            taczIntegration = builder
                    .comment("Everything this mod does to a gun mod, as one switch.",
                             "On: the weapon is carried high, the gun mod's own run animation",
                             "stands down, the support hand comes off the weapon, firing, reloading",
                             "and aiming end the sprint, and guns get their own field-of-view",
                             "amount. Off: the gun mod is left entirely alone and the sprint",
                             "behaves the same with a rifle as with a pickaxe.",
                             "The tactical sprint itself is unaffected either way - for that,",
                             "see 'enabled' in the common config.")
                    .define("tacz_integration", true);
            vanillaIntegration = builder
                    .comment("The other half of the switch above: what this mod does while you are",
                             "holding anything that is NOT a gun.",
                             "On: a sword, a pickaxe or an empty fist gets the same carry and the",
                             "same wider view as a rifle. Off: none of it, and the mod is seen only",
                             "when a gun is in your hands - for anyone who wants it purely as a",
                             "companion to their gun mod.",
                             "The sprint itself, its speed and its bar are unaffected either way.")
                    .define("vanilla_integration", true);
            logActivation = builder
                    .comment("Write a line to the log every time the sprint key is pressed, saying",
                             "what the mod thought was true and why it did or did not start.",
                             "For working out why a tactical sprint will not begin. Off by default.")
                    .define("log_activation", false);
            builder.pop();
        }
    }

    private DoubleTimeConfig() {}

    /** Whether tactical sprint is turned on in the common config. */
    public static boolean enabled()
    {
        return COMMON.enabled.get();
    }

    /**
     * Whether this mod's effects apply to the held item: the TACZ switch
     * decides for guns, the vanilla switch for everything else.
     */
    public static boolean showsFor(ItemStack held)
    {
        return TaczCompat.isGun(held)
                ? CLIENT.taczIntegration.get()
                : CLIENT.vanillaIntegration.get();
    }

    /** Whether the whitelist and blacklist allow this item to be carried high. */
    public static boolean listedForHighReady(ItemStack held)
    {
        final List<? extends String> only = CLIENT.highReadyWhitelist.get();
        if (!only.isEmpty() && !matches(held, only)) return false;
        return !matches(held, CLIENT.highReadyBlacklist.get());
    }

    /**
     * Carried high only when the integration switch for this item and the
     * lists both allow it.
     */
    public static boolean showsHighReadyFor(ItemStack held)
    {
        return showsFor(held) && listedForHighReady(held);
    }

    private static boolean matches(ItemStack held, List<? extends String> entries)
    {
        if (entries.isEmpty() || held.m_41619_()) return false;
        String item = null;
        String gun = null;
        for (String entry : entries)
        {
            if (entry == null || entry.isEmpty()) continue;
            if (entry.charAt(0) == '#')
            {
                final ResourceLocation tag = ResourceLocation.m_135820_(entry.substring(1));
                if (tag != null && held.m_204117_(ItemTags.create(tag))) return true;
            }
            else
            {
                if (item == null)
                {
                    item = String.valueOf(ForgeRegistries.ITEMS.getKey(held.m_41720_()));
                    gun = gunId(held);
                }
                if (entry.equals(item) || entry.equals(gun)) return true;
            }
        }
        return false;
    }

    /** The gun model a TACZ stack is carrying, which is not otherwise visible
     *  from the item: every kinetic gun is the same item. */
    private static String gunId(ItemStack held)
    {
        final CompoundTag tag = held.m_41783_();
        return tag != null && tag.m_128425_("GunId", 8) ? tag.m_128461_("GunId") : null;
    }
}
