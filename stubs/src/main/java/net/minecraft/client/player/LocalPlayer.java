// Stand-in for Minecraft's LocalPlayer: the client's own player, whose aiStep turns the movement input into sneaking, sprinting and motion.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    public Input f_108618_;

    public LocalPlayer(Minecraft minecraft, Level level, UUID uuid) {
        super(level, uuid);
        this.minecraft = minecraft;
        this.f_108618_ = new Input(minecraft.f_91066_);
    }

    /**
     * Reads the input (slowed while sneaking), lets MovementInputUpdateEvent listeners change it, slows it and stops
     * the sprint while an item is in use, starts the sprint on the sprint key with enough forward impulse and food,
     * stops it without forward impulse or food; then the living tick moves by the input.
     */
    @Override
    public void m_8107_() {
        f_108618_.tick();
        setShiftKeyDown(f_108618_.shiftKeyDown);
        if (isCrouching() && !m_150110_().f_35935_) {
            // The sneaking speed (0.3; no enchantment adds to it here), kept within [0, 1].
            float sneak = Mth.m_14036_(0.3F, 0.0F, 1.0F);
            f_108618_.leftImpulse *= sneak;
            f_108618_.forwardImpulse *= sneak;
        }
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));

        if (m_6117_() && !m_20159_()) {
            f_108618_.leftImpulse *= 0.2F;
            f_108618_.forwardImpulse *= 0.2F;
            m_6858_(false);
        }

        boolean food = m_255269_();
        if (!m_20142_() && m_108733_() && food && !m_6117_() && minecraft.f_91066_.f_92091_.m_90857_()) {
            m_6858_(true);
        }
        if (m_20142_() && (!f_108618_.m_108577_() || !food)) {
            m_6858_(false);
        }

        xxa = f_108618_.leftImpulse;
        zza = f_108618_.forwardImpulse;
        jumping = f_108618_.f_108572_;
        super.m_8107_();
    }

    /** Forward input of at least 0.8, or any forward input under water. */
    private boolean m_108733_() {
        return isUnderWater() ? f_108618_.m_108577_() : f_108618_.forwardImpulse >= 0.8F;
    }

    /** Food above 6, riding, or allowed to fly. */
    private boolean m_255269_() {
        return m_20159_() || getFoodData().getFoodLevel() > 6 || m_150110_().mayfly;
    }
}
