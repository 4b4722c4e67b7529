// Stand-in for Minecraft's ServerPlayerGameMode: the server player's game type.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return gameType;
    }

    /** Switches the game type and the abilities that come with it. */
    public void changeGameModeForPlayer(GameType type) {
        gameType = type;
        type.updatePlayerAbilities(player.m_150110_());
    }
}
