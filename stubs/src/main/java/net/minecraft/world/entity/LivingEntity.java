// Stand-in for Minecraft's LivingEntity: attributes, effects, equipment, health and hurting, jumping, sprinting, frost, and the travel physics (friction, drag, climbing).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    /**
     * Both IDs are derived from names here; Minecraft uses fixed UUIDs for the sprint and
     * powder-snow modifiers.
     */
    private static final UUID SPRINTING_ID = UUID.nameUUIDFromBytes("minecraft:sprinting_speed_boost".getBytes());
    private static final AttributeModifier SPRINTING = new AttributeModifier(SPRINTING_ID, "Sprinting speed boost", 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);
    private static final UUID FROST_ID = UUID.nameUUIDFromBytes("minecraft:powder_snow_slow".getBytes());
    /** Ticks in powder snow until fully frozen. */
    public static final int TICKS_TO_FREEZE = 140;

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private int f_20954_;
    protected boolean jumping;
    public float xxa, yya, zza;
    private float health;
    public int invulnerableTime;
    private int ticksFrozen;
    @Nullable
    private DamageSource lastDamageSource;
    @Nullable
    private InteractionHand usingHand;
    private boolean fallFlying;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
        for (Attribute a : new Attribute[]{Attributes.MAX_HEALTH, Attributes.f_22278_, Attributes.f_22279_, ForgeMod.SWIM_SPEED.get(), ForgeMod.STEP_HEIGHT_ADDITION.get()})
            addAttribute(a);
        health = getMaxHealth();
        setMaxUpStep(0.6F);
    }

    // — attributes —

    protected AttributeInstance addAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.get(attribute).m_22135_();
    }

    public float m_6113_() {
        return (float) getAttributeValue(Attributes.f_22279_);
    }

    @Override
    public float getStepHeight() {
        return Math.max(0.0F, super.getStepHeight() + (float) getAttributeValue(ForgeMod.STEP_HEIGHT_ADDITION.get()));
    }

    /** The sprint flag, with the sprint speed modifier on while it is set. */
    @Override
    public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed.m_22111_(SPRINTING_ID) != null) speed.m_22120_(SPRINTING_ID);
        if (sprinting) speed.m_22118_(SPRINTING);
    }

    // — effects —

    /** Adds the effect unless a MobEffectEvent.Applicable listener denies it. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        // Replaces a same-effect instance outright here; Minecraft merges the new one into the
        // old, keeping the higher level or longer time, and posts MobEffectEvent.Added.
        effects.put(instance.m_19544_(), instance);
        instance.m_19544_().addAttributeModifiers(this, instance.getAmplifier());
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        // Posts no cancelable MobEffectEvent.Remove first, unlike Forge.
        if (effects.remove(effect) == null) return false;
        effect.removeAttributeModifiers(this);
        return true;
    }

    private void tickEffects() {
        // Expiry posts no MobEffectEvent.Expired here, unlike Forge.
        for (MobEffectInstance instance : new ArrayList<>(effects.values()))
            if (!instance.tick()) m_21195_(instance.m_19544_());
    }

    // — equipment and hands —

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public HumanoidArm m_5737_() {
        return mainArm;
    }

    public boolean m_6117_() {
        return usingHand != null;
    }

    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    // — health and damage —

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.max(0.0F, Math.min(value, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    /** Posts LivingAttackEvent (canceled: no damage); on the server takes the damage, then is briefly invulnerable. */
    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Any hit while invulnerableTime is above 10 is refused here; Minecraft still lets a
        // stronger hit deal its excess over the last one.
        if (level.f_46443_ || isInvulnerableTo(source) || isDeadOrDying() || invulnerableTime > 10) return false;
        invulnerableTime = 20;
        lastDamageSource = source;
        // Taken straight off health here; Minecraft first applies armor, effects, absorption,
        // LivingHurtEvent and LivingDamageEvent.
        setHealth(health - amount);
        return true;
    }

    /** Posts LivingFallEvent (canceled: no damage); takes (distance - 3) x the multiplier. */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Not rounded and jump boost ignored here; Minecraft rounds the damage up and lowers the
        // distance by the jump boost level.
        float damage = (event.getDistance() - 3.0F) * event.getDamageMultiplier();
        return damage > 0.0F && hurt(source, damage);
    }

    /** How visible this entity is to the looking one: less when sneaking, then as LivingVisibilityEvent listeners make it. */
    public double getVisibilityPercent(@Nullable Entity looking) {
        // Only sneaking counts here; Minecraft also lowers it for invisibility and for a matching
        // mob head worn.
        return ForgeHooks.getEntityVisibilityMultiplier(this, looking, isShiftKeyDown() ? 0.8 : 1.0);
    }

    // — frost —

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public float getPercentFrozen() {
        return Math.min(ticksFrozen, TICKS_TO_FREEZE) / (float) TICKS_TO_FREEZE;
    }

    protected void removeFrost() {
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed.m_22111_(FROST_ID) != null) speed.m_22120_(FROST_ID);
    }

    /** While freezing, a movement-speed penalty growing with how frozen. */
    protected void m_147226_() {
        // No check of the block underfoot here; Minecraft adds this slowdown only when that block
        // is not air.
        if (ticksFrozen > 0)
            m_21051_(Attributes.f_22279_).m_22118_(new AttributeModifier(FROST_ID, "Powder snow slow", -0.05 * getPercentFrozen(), AttributeModifier.Operation.ADDITION));
    }

    // — ticking, jumping and travel —

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        tickEffects();
        m_8107_();
    }

    /** One tick of living: jump or swim up, travel by the movement input, freeze in powder snow. */
    public void m_8107_() {
        if (f_20954_ > 0) f_20954_--;
        if (jumping) {
            double depth = m_20069_() ? getFluidTypeHeight(ForgeMod.WATER_TYPE.get()) : m_20077_() ? getFluidTypeHeight(ForgeMod.LAVA_TYPE.get()) : 0.0;
            if (depth > 0.0 && !(m_20096_() && depth <= m_20204_())) {
                Vec3 v = m_20184_();
                double lift = m_20069_() ? 0.04 * getAttributeValue(ForgeMod.SWIM_SPEED.get()) : 0.04;
                m_20334_(v.f_82479_, v.f_82480_ + lift, v.f_82481_);
            } else if (m_20096_() && f_20954_ == 0) {
                m_6135_();
                f_20954_ = 10;
            }
        } else {
            f_20954_ = 0;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        m_7023_(new Vec3(xxa, yya, zza));
        // No freeze immunity here; in Minecraft leather armor keeps an entity from freezing.
        ticksFrozen = isInPowderSnow ? Math.min(TICKS_TO_FREEZE, ticksFrozen + 1) : Math.max(0, ticksFrozen - 2);
        removeFrost();
        m_147226_();
        if (!level.f_46443_ && f_19797_ % 40 == 0 && ticksFrozen >= TICKS_TO_FREEZE) hurt(new DamageSource(DamageTypes.f_268444_), 1.0F);
    }

    /** The jump: 0.42 upward (plus a push along the facing when sprinting), then LivingJumpEvent. */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        // Fixed 0.42 here; Minecraft scales it by the block's jump factor and adds jump boost.
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
        if (m_20142_()) {
            float yaw = m_146908_() * ((float) Math.PI / 180F);
            setDeltaMovement(m_20184_().add(-Mth.m_14031_(yaw) * 0.2F, 0.0, Mth.m_14089_(yaw) * 0.2F));
        }
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public boolean m_6147_() {
        return !isSpectator() && level.m_8055_(blockPosition()).m_60734_().isClimbable();
    }

    /** Drive speed on the ground, scaled by the block's friction; the flying speed in the air. */
    private float m_21330_(float friction) {
        return m_20096_() ? m_6113_() * (0.21600002F / (friction * friction * friction)) : getFlyingSpeed();
    }

    protected float getFlyingSpeed() {
        return 0.02F;
    }

    /** Movement of one tick: water, lava or land (ground drag = friction x 0.91, air drag 0.91), then the limb swing. */
    public void m_7023_(Vec3 input) {
        if (isControlledByLocalInstance()) {
            // Fixed here; Minecraft lowers gravity to 0.01 while falling under slow falling.
            double gravity = 0.08;
            if (m_20069_()) {
                float drag = m_20142_() ? 0.9F : 0.8F;
                moveRelative(0.02F * (float) getAttributeValue(ForgeMod.SWIM_SPEED.get()), input);
                move(m_20184_());
                Vec3 v = m_20184_();
                if (horizontalCollision && m_6147_()) v = new Vec3(v.f_82479_, 0.2, v.f_82481_);
                setDeltaMovement(v.multiply(drag, 0.8F, drag).add(0.0, -gravity / 16.0, 0.0));
            } else if (m_20077_()) {
                moveRelative(0.02F, input);
                move(m_20184_());
                setDeltaMovement(m_20184_().m_82490_(0.5).add(0.0, -gravity / 4.0, 0.0));
            } else {
                BlockPos below = getBlockPosBelowThatAffectsMyMovement();
                float friction = level.m_8055_(below).m_60734_().getFriction();
                float drag = m_20096_() ? friction * 0.91F : 0.91F;
                Vec3 v = m_21074_(input, friction);
                setDeltaMovement(new Vec3(v.f_82479_ * drag, (v.f_82480_ - gravity) * 0.98F, v.f_82481_ * drag));
            }
        }
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_267362_.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
    }

    /** Drive by the friction-influenced speed, hold to a ladder, move; on a ladder against a wall or jumping, the 0.2 lift. */
    public Vec3 m_21074_(Vec3 input, float friction) {
        moveRelative(m_21330_(friction), input);
        setDeltaMovement(m_21297_(m_20184_()));
        move(m_20184_());
        Vec3 v = m_20184_();
        // Minecraft also gives this lift in powder snow to an entity wearing leather boots.
        if ((horizontalCollision || jumping) && m_6147_()) v = new Vec3(v.f_82479_, 0.2, v.f_82481_);
        return v;
    }

    /** On a ladder: no fall distance, sideways motion within 0.15, the fall clamped at -0.15 (held still when a sneaking player). */
    private Vec3 m_21297_(Vec3 v) {
        if (!m_6147_()) return v;
        fallDistance = 0.0F;
        double x = Mth.m_14008_(v.f_82479_, -0.15F, 0.15F);
        double z = Mth.m_14008_(v.f_82481_, -0.15F, 0.15F);
        double y = Math.max(v.f_82480_, -0.15F);
        if (y < 0.0 && isShiftKeyDown() && this instanceof Player) y = 0.0;
        return new Vec3(x, y, z);
    }
}
