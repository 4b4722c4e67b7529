// Stand-in for Minecraft's Abilities: what a player may do (fly, build instantly, take no damage) and its base speeds.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean f_35935_;
    public boolean mayfly;
    public boolean instabuild;
    private final float flyingSpeed = 0.05F;
    private final float walkingSpeed = 0.1F;

    public float getFlyingSpeed() {
        return flyingSpeed;
    }

    public float m_35947_() {
        return walkingSpeed;
    }
}
