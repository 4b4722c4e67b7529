// Stand-in for Minecraft's Minecraft: the client singleton - options, user, the world and local player, open screen, and the tick and frame entry points.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final ForgeGui gui = new ForgeGui();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final User user;
    @Nullable
    public Level level;
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public Screen f_91080_;
    private float deltaFrameTime;

    /** The client of this JVM; becomes the singleton. */
    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public User m_91094_() {
        return user;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public float m_91297_() {
        return deltaFrameTime;
    }

    /** Entering a world: the client level, and in it the local player with the user's profile id. */
    public LocalPlayer join(Level clientLevel) {
        level = clientLevel;
        f_91074_ = new LocalPlayer(this, clientLevel, user.m_240411_());
        clientLevel.addFreshEntity(f_91074_);
        return f_91074_;
    }

    /** Leaving the world: ClientPlayerNetworkEvent.LoggingOut, then no world, player or screen. */
    public void leave() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        level = null;
        f_91074_ = null;
        f_91080_ = null;
    }

    /**
     * One client tick: ClientTickEvent START; in a world the level's time, then every player in it ticks (the local
     * player's input, aiStep and travel, with its PlayerTickEvents); ClientTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (level != null) {
            level.tickTime();
            for (Player player : level.players()) {
                player.tick();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame in a world, {@code deltaFrameTime} ticks after the last one and {@code partialTick} into the current tick. */
    public GameRenderer.Frame frame(float deltaFrameTime, float partialTick, int screenWidth, int screenHeight) {
        this.deltaFrameTime = deltaFrameTime;
        return gameRenderer.render(partialTick, screenWidth, screenHeight);
    }
}
