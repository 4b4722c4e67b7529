// Stand-in for Minecraft's RemotePlayer: another player as this client sees it, moved to where the server says it is.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class RemotePlayer extends AbstractClientPlayer {
    private double lerpX, lerpY, lerpZ;
    private boolean lerping;

    public RemotePlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    /** The position the server reported; taken on this player's next tick. */
    public void lerpTo(double x, double y, double z) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerping = true;
    }

    /** Not moved by this side's physics: the server's position is taken, then the living tick (limb swing) runs. */
    @Override
    public boolean isControlledByLocalInstance() {
        return false;
    }

    @Override
    public void m_8107_() {
        if (lerping) {
            setPos(lerpX, lerpY, lerpZ);
            lerping = false;
        }
        super.m_8107_();
    }
}
