package com.valnorex.doubletime;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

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
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The recurring, tick-by-tick insole effects.
 *
 * <p>Each insole is a plain attribute bonus, ticked directly onto its player.
 * Good to know when it goes wrong:
 * <ul>
 *   <li>An attribute that is unregistered on this server is <em>missing</em>,
 *       not zero.</li>
 *   <li>Written straight onto the player and left, a bonus outlives the
 *       insole — so a bonus is checked against its insole every tick and
 *       removed as soon as the insole no longer applies.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "doubletime")
public final class InsoleEffects {

	/**
	 * One insole as plain data, so adding the next is a line here rather
	 * than another method.
	 */
	private record Bonus(Class<? extends Insole> insole, Supplier<Attribute> attribute, UUID id, String name,
			double amount, AttributeModifier.Operation operation) {
	}

	/**
	 * Attributes are read through suppliers, so they are only looked up when
	 * a player ticks, not when this class loads.
	 */
	private static final Bonus[] BONUSES = {
			new Bonus(ArchSupportInsolesItem.class, () -> Attributes.f_22279_, id("arch_support"),
					"Arch support insoles", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL),
			new Bonus(AquaJoggingInsolesItem.class, () -> ForgeMod.SWIM_SPEED.get(), id("aqua_jogging"),
					"Aqua jogging insoles", 0.65, AttributeModifier.Operation.ADDITION),
			new Bonus(PressurizedAirInsolesItem.class, () -> ForgeMod.STEP_HEIGHT_ADDITION.get(), id("pressurized_air"),
					"Pressurized air insoles", 0.50, AttributeModifier.Operation.ADDITION) };

	private InsoleEffects() {
	}

	/**
	 * A fixed, world-independent ID, so each insole always finds and replaces
	 * its own modifier and never anyone else's.
	 */
	private static UUID id(String name) {
		return UUID.nameUUIDFromBytes(("doubletime:" + name).getBytes());
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Player player = event.player;
		if (!player.m_9236_().f_46443_)
			QUIET.put(player.m_20148_(), Insole.working(player, SoundAbsorbentInsolesItem.class));

		// One loop instead of one method per insole: adding the next one is a
		// line in BONUSES and this never changes.
		for (Bonus bonus : BONUSES) {
			AttributeInstance instance = player.m_21051_(bonus.attribute().get());
			if (instance == null)
				continue; // attribute not present on this player

			boolean wanted = Insole.working(player, bonus.insole()) && (bonus.insole() != ArchSupportInsolesItem.class || player.m_20142_());
			AttributeModifier present = instance.m_22111_(bonus.id());

			if (wanted && present == null)
				instance.m_22118_(
						new AttributeModifier(bonus.id(), bonus.name(), bonus.amount(), bonus.operation()));
			else if (!wanted && present != null)
				instance.m_22120_(bonus.id());
		}
	}

	@SubscribeEvent
	public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
		if (!(event.getLookingEntity() instanceof Mob mob))
			return;
		LivingEntity seen = event.getEntity();
		if (!(seen instanceof Player player) || !Insole.bootsOn(player))
			return;
		if (!quiet(player))
			return;
		if (facing(mob, seen))
			return;
		event.modifyVisibility(SoundAbsorbentInsolesItem.NOTICED);
	}

	/**
	 * On the server, the value cached when the player last ticked; on the
	 * client, or before the first tick, the insole is asked directly.
	 */
	private static boolean quiet(Player player) {
		if (player.m_9236_().f_46443_)
			return Insole.working(player, SoundAbsorbentInsolesItem.class);
		Boolean known = QUIET.get(player.m_20148_());
		return known != null ? known : Insole.working(player, SoundAbsorbentInsolesItem.class);
	}

	private static final Map<UUID, Boolean> QUIET = new ConcurrentHashMap<>();

	private static boolean facing(Mob mob, LivingEntity target) {
		if (!mob.m_21574_().m_148306_(target))
			return false;
		Vec3 toward = target.m_20182_().m_82546_(mob.m_20182_());
		double length = toward.m_82553_();
		if (length < 1.0E-4)
			return true;
		return mob.m_20252_(1.0F).m_82526_(toward.m_82490_(1.0 / length)) > SoundAbsorbentInsolesItem.FACING;
	}

	@SubscribeEvent
	public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		QUIET.remove(event.getEntity().m_20148_());
		Insole.forget(event.getEntity().m_20148_());
	}

	/**
	 * Rebound insoles: fall damage is cut to 60%.
	 *
	 * <p>Fall damage is multiplied rather than negated.
	 */
	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		LivingEntity entity = event.getEntity();
		if (Insole.working(entity, ReboundInsolesItem.class)) {
			event.setDamageMultiplier(event.getDamageMultiplier() * 0.6F);
		}
	}

	/**
	 * Pressurized air insoles: a little extra upward speed on each jump.
	 * Follows the RESULT of the jump rather than re-deriving it.
	 */
	@SubscribeEvent
	public static void onJump(LivingEvent.LivingJumpEvent event) {
		LivingEntity entity = event.getEntity();
		if (Insole.working(entity, PressurizedAirInsolesItem.class)) {
			Vec3 movement = entity.m_20184_();
			entity.m_20334_(movement.f_82479_, movement.f_82480_ + 0.0873, movement.f_82481_);
		}
	}

}
