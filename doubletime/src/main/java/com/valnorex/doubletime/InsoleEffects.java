package com.valnorex.doubletime;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Attribute bonuses and event hooks of the insoles.
 *
 * Each bonus is present only while its insole is working (see
 * {@link Insole Insole.working}).
 * Every add/remove goes through the attribute's modifier slot for a fixed UUID,
 * so re-applying a bonus every tick can never stack.
 */
@Mod.EventBusSubscriber(modid = "doubletime")
public final class InsoleEffects {
	/**
	 * One bonus: while a working {@code insole} is worn,
	 * the {@code attribute} carries a modifier of {@code amount} with the given {@code operation}.
	 */
	private record Bonus(Class<? extends Insole> insole, Supplier<Attribute> attribute, UUID id, String name, double amount, AttributeModifier.Operation operation) {}

	/**
	 * Each entry is checked every player tick. A modifier is added or removed only when its wanted
	 * state changes.
	 */
	private static final Bonus[] BONUSES = {
			// Extra movement speed, only while sprinting.
			new Bonus(ArchSupportInsolesItem.class, () -> Attributes.f_22279_, id("arch_support"), "Arch support insoles", ArchSupportInsolesItem.BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL),
			// Faster swimming.
			new Bonus(AquaJoggingInsolesItem.class, () -> ForgeMod.SWIM_SPEED.get(), id("aqua_jogging"), "Aqua jogging insoles", 0.65D, AttributeModifier.Operation.ADDITION),
			// Higher step height.
			new Bonus(PressurizedAirInsolesItem.class, () -> ForgeMod.STEP_HEIGHT_ADDITION.get(), id("pressurized_air"), "Pressurized air insoles", 0.5D, AttributeModifier.Operation.ADDITION),
			new Bonus(CrouchInsolesItem.class, () -> Attributes.f_22278_, id("friction_resistant"), "Friction resistant insoles", 0.5D, AttributeModifier.Operation.ADDITION),
	};

	private InsoleEffects() {}

	private static UUID id(String key) {
		// A name-based UUID means the same key always yields the same id, on every run and on both
		// sides.
		return UUID.nameUUIDFromBytes(("doubletime:" + key).getBytes());
	}

	/** Each insole's bonus is on while the insole is working, off the moment it is not. */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so each check runs once per tick.
		if (event.phase != TickEvent.Phase.END) return;
		Player player = event.player;
		for (Bonus bonus : BONUSES) {
			AttributeInstance attr = player.m_21051_(bonus.attribute().get());
			if (attr == null) continue; // an entity that does not have the attribute.
			// Arch support also needs the second condition. Every other bonus follows working()
			// alone.
			boolean wanted = Insole.working(player, bonus.insole()) && (bonus.insole() != ArchSupportInsolesItem.class || player.m_20142_());
			AttributeModifier present = attr.m_22111_(bonus.id());
			// A modifier is added only when absent and removed only when present, so a tick with
			// no change touches nothing.
			if (wanted && present == null) {
				attr.m_22118_(new AttributeModifier(bonus.id(), bonus.name(), bonus.amount(), bonus.operation()));
			} else if (!wanted && present != null) {
				attr.m_22120_(bonus.id());
			}
		}
		// Server side: clear these two effects from a wearer who already has them.
		if (!player.m_9236_().f_46443_ && (player.m_21023_(MobEffects.f_19597_) || player.m_21023_(MobEffects.f_19599_)) && NeuromuscularStabilizationInsolesItem.on(player)) {
			// Both effects are removed together, even if only one was present.
			player.m_21195_(MobEffects.f_19597_);
			player.m_21195_(MobEffects.f_19599_);
		}
	}

	/** Refuses the same two effects to a wearer before they land. */
	@SubscribeEvent
	public static void onEffectApplicable(MobEffectEvent.Applicable event) {
		MobEffect effect = event.getEffectInstance().m_19544_();
		if ((effect == MobEffects.f_19597_ || effect == MobEffects.f_19599_) && NeuromuscularStabilizationInsolesItem.on(event.getEntity())) {
			// DENY stops the effect from landing at all. The tick handler covers effects that were
			// already on.
			event.setResult(Event.Result.DENY);
		}
	}

	/** Halves a mob's view of a wearer the mob is not facing. */
	@SubscribeEvent
	public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
		// Only mobs are affected. Any other looker sees the wearer at full visibility.
		if (event.getLookingEntity() instanceof Mob mob && Insole.working(event.getEntity(), SoundAbsorbentInsolesItem.class) && !facing(mob, event.getEntity())) {
			event.modifyVisibility(SoundAbsorbentInsolesItem.NOTICED);
		}
	}

	/** The mob can see the target and the target lies inside the mob's forward cone. */
	private static boolean facing(Mob mob, LivingEntity target) {
		// Without line of sight the mob never counts as facing, so the wearer keeps the reduction.
		if (!mob.m_21574_().m_148306_(target)) return false;
		Vec3 toward = target.m_20182_().m_82546_(mob.m_20182_());
		double length = toward.m_82553_();
		// When both stand at nearly the same point there is no direction, so this counts as facing
		// rather than dividing by almost zero.
		if (length < 0.0001D) return true;
		// toward is scaled to unit length first. With a unit look direction, the 0.5 threshold is
		// a cosine, which is 60 degrees either side.
		return mob.m_20252_(1.0F).m_82526_(toward.m_82490_(1.0D / length)) > SoundAbsorbentInsolesItem.FACING;
	}

	/** Drops the player's insole state when they leave. */
	@SubscribeEvent
	public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Goes by UUID alone, so it runs for every logout.
		Insole.forget(event.getEntity().m_20148_());
	}

	/**
	 * Fall-damage soak through the event's damage multiplier.
	 * Only the damage drops; motion, sound and particles of the landing are untouched.
	 */
	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		LivingEntity entity = event.getEntity();
		if (Insole.working(entity, ReboundInsolesItem.class)) {
			// The multiplier is multiplied rather than set, so other handlers' multipliers still
			// combine. For example, 10 damage becomes 6.
			event.setDamageMultiplier(event.getDamageMultiplier() * 0.6F);
		}
	}

	/** These two damage types never touch the wearer. */
	@SubscribeEvent
	public static void onTerrainDamage(LivingAttackEvent event) {
		DamageSource source = event.getSource();
		// Cancelling the attack event stops the hit before any damage is dealt.
		if ((source.m_276093_(DamageTypes.f_268434_) || source.m_276093_(DamageTypes.f_268444_)) && AllTerrainInsolesItem.on(event.getEntity())) {
			event.setCanceled(true);
		}
	}

	/** Adds a little upward velocity on top of the vanilla jump. */
	@SubscribeEvent
	public static void onJump(LivingEvent.LivingJumpEvent event) {
		LivingEntity entity = event.getEntity();
		if (Insole.working(entity, PressurizedAirInsolesItem.class)) {
			Vec3 momentum = entity.m_20184_();
			// Only vertical velocity changes. 0.0873 is added to whatever the vanilla jump set.
			entity.m_20334_(momentum.f_82479_, momentum.f_82480_ + 0.0873D, momentum.f_82481_);
		}
	}

}
