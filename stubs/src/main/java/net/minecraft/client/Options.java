// Stand-in for Minecraft's Options: the movement and sprint keys, hidden GUI and the FOV option.
package net.minecraft.client;

/**
 * Minecraft holds third person in a CameraType.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping();
    public final KeyMapping keyLeft = new KeyMapping();
    public final KeyMapping keyDown = new KeyMapping();
    public final KeyMapping keyRight = new KeyMapping();
    public final KeyMapping keyJump = new KeyMapping();
    public final KeyMapping keyShift = new KeyMapping();
    public final KeyMapping f_92091_ = new KeyMapping();
    public boolean f_92062_;
    /** Third-person view: the local player's model is drawn instead of the first-person hands. */
    public boolean thirdPerson;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
