// Stand-in for Minecraft's ServerPlayer: the server's side of a player, moved by its client's movement packets.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public boolean isSpectator() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    @Override
    public boolean isControlledByLocalInstance() {
        return false;
    }

    /**
     * What a movement packet does: the client's position, rotation and ground taken; the fall counted (landing hurts),
     * the blocks stepped on and entered; a jump where the client left the ground going up; the movement's food cost;
     * and the client's sprint flag.
     */
    public void handleClientMove(double x, double y, double z, float yRot, float xRot, boolean clientOnGround, boolean sprinting) {
        double dx = x - m_20185_(), dy = y - m_20186_(), dz = z - m_20189_();
        boolean wasOnGround = m_20096_();
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOnGround(clientOnGround);
        checkFallDamage(dy, clientOnGround);
        touchBlocks();
        if (wasOnGround && !clientOnGround && dy > 0.0) m_6135_();
        m_36378_(dx, dy, dz);
        if (sprinting != m_20142_()) m_6858_(sprinting);
    }
}
