package com.valnorex.doubletime;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The one place that answers 'is <em>this</em> mechanic on for <em>this</em> player?':
 * the server's mode for the mechanic decides, and in insole mode the matching insole does.
 * Anything that is not a player never has a mechanic on.
 */
public final class Mechanics {
	private Mechanics() {}

	public static boolean breaching(@Nullable LivingEntity who) {
		return active(who, DoubleTimeConfig.SERVER.breaching, SpecializedRammingInsolesItem.class);
	}

	public static boolean omni(@Nullable LivingEntity who) {
		return active(who, DoubleTimeConfig.SERVER.omniMovement, OmniAngularInsolesItem.class);
	}

	public static boolean kinetic(@Nullable LivingEntity who) {
		return active(who, DoubleTimeConfig.SERVER.kineticFeedback, KineticFeedbackInsolesItem.class);
	}

	public static boolean repeatJumping(@Nullable LivingEntity who) {
		return active(who, DoubleTimeConfig.SERVER.repeatJumping, LateralSupportInsolesItem.class);
	}

	public static boolean airControl(@Nullable LivingEntity who) {
		return active(who, DoubleTimeConfig.SERVER.airControl, DynamicStabilizationInsolesItem.class);
	}

	private static boolean active(@Nullable LivingEntity who, ForgeConfigSpec.EnumValue<DoubleTimeConfig.Mode> setting, Class<? extends Insole> insole) {
		if (!(who instanceof Player player)) return false;
		return switch (ServerSettings.mode(setting, player.m_9236_().f_46443_)) {
			case EVERYONE -> true;
			case OFF -> false;
			case INSOLE -> Insole.working(player, insole);
		};
	}
}
