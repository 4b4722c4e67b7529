// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration (ticks) and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /** One tick less; false once it has run out. */
    public boolean tick() {
        // This only counts down; Minecraft's tick also applies the effect.
        return --duration > 0;
    }
}
