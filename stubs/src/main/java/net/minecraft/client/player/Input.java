// Stand-in for Minecraft's Input: the local player's movement input of this tick, read from the movement keys.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.phys.Vec2;

public class Input {
    private final Options options;
    public float leftImpulse;
    public float forwardImpulse;
    public boolean f_108572_;
    public boolean shiftKeyDown;

    public Input(Options options) {
        this.options = options;
    }

    /** Reads the keys: forward/back and left/right each give +1, -1 or 0 (both or neither held). */
    public void tick() {
        // Ignores sneaking; Minecraft's keyboard input scales impulses then.
        forwardImpulse = impulse(options.keyUp.m_90857_(), options.keyDown.m_90857_());
        leftImpulse = impulse(options.keyLeft.m_90857_(), options.keyRight.m_90857_());
        f_108572_ = options.keyJump.m_90857_();
        shiftKeyDown = options.keyShift.m_90857_();
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }

    public Vec2 m_108575_() {
        return new Vec2(leftImpulse, forwardImpulse);
    }

    public boolean m_108577_() {
        return forwardImpulse > 1.0E-5F;
    }
}
