// Stand-in for Minecraft's Camera: the view's yaw, pitch and roll for a frame, in degrees.
package net.minecraft.client;

public class Camera {
    /**
     * Yaw has no getter here; Minecraft's has getYRot.
     */
    private float yaw;
    private float pitch;
    private float roll;

    public void setAngles(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public float getXRot() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }
}
