// Stand-in for Minecraft's WalkAnimationState: the limb swing, advanced each tick by how fast the entity walked.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** Eases the swing speed toward target and moves the swing on by it. */
    public void update(float target, float rate) {
        speedOld = speed;
        speed += (target - speed) * rate;
        position += speed;
    }

    public float m_267756_() {
        return position;
    }

    public float speed() {
        return speed;
    }

    public float speed(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }
}
