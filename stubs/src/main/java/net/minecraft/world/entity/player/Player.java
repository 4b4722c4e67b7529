// Stand-in for Minecraft's Player: abilities, food, the player tick (with PlayerTickEvent), jump and movement food exhaustion.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();

    protected Player(Level level, UUID uuid) {
        super(level, 0.6F, 1.8F);
        setUUID(uuid);
        m_21051_(Attributes.f_22279_).setBaseValue(abilities.m_35947_());
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return abilities.invulnerable;
    }

    /** PlayerTickEvent START, the living tick, food on the server, PlayerTickEvent END. */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        if (!level.f_46443_) foodData.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Flying: no gravity pull beyond a damped vertical motion, no fall. */
    @Override
    public void m_7023_(Vec3 input) {
        if (abilities.f_35935_ && !m_20159_()) {
            double vy = m_20184_().f_82480_;
            super.m_7023_(input);
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_, vy * 0.6, v.f_82481_);
            fallDistance = 0.0F;
        } else {
            super.m_7023_(input);
        }
    }

    @Override
    protected float getFlyingSpeed() {
        if (abilities.f_35935_ && !m_20159_()) return m_20142_() ? abilities.getFlyingSpeed() * 2.0F : abilities.getFlyingSpeed();
        return m_20142_() ? 0.025999999F : 0.02F;
    }

    @Override
    protected float m_6041_() {
        return !abilities.f_35935_ && !m_21255_() ? super.m_6041_() : 1.0F;
    }

    /** The jump, then its food cost: 0.2 sprinting, 0.05 otherwise. */
    @Override
    protected void m_6135_() {
        super.m_6135_();
        if (m_20142_()) m_36399_(0.2F);
        else m_36399_(0.05F);
    }

    /** Food cost of a move by (dx, dy, dz): swimming, under water, in water, then sprinting on the ground (0.1 per block). */
    public void m_36378_(double dx, double dy, double dz) {
        if (m_20159_()) return;
        if (isSwimming()) {
            int cm = (int) Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz) * 100.0);
            if (cm > 0) m_36399_(0.01F * cm * 0.01F);
        } else if (isUnderWater()) {
            int cm = (int) Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz) * 100.0);
            if (cm > 0) m_36399_(0.01F * cm * 0.01F);
        } else if (m_20069_()) {
            int cm = (int) Math.round(Math.sqrt(dx * dx + dz * dz) * 100.0);
            if (cm > 0) m_36399_(0.01F * cm * 0.01F);
        } else if (!m_6147_() && m_20096_()) {
            int cm = (int) Math.round(Math.sqrt(dx * dx + dz * dz) * 100.0);
            if (cm > 0 && m_20142_()) m_36399_(0.1F * cm * 0.01F);
        }
    }

    /** Adds exhaustion on the server, unless the player takes no damage. */
    public void m_36399_(float exhaustion) {
        if (!abilities.invulnerable && !level.f_46443_) foodData.addExhaustion(exhaustion);
    }
}
