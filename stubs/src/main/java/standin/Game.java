// Stand-in for the integrated game: one physical client and its integrated server in one JVM, ticked together.
package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

import top.theillusivec4.curios.api.CuriosApi;

public final class Game {
    public final Level server = new Level(false);
    public final Level level = new Level(true, server);
    public final Minecraft client = new Minecraft(new User(UUID.randomUUID()));
    /** Every player on the server, and the players each one tracks. */
    private final Map<ServerPlayer, List<ServerPlayer>> tracked = new LinkedHashMap<>();
    private final Map<ServerPlayer, RemotePlayer> remotes = new LinkedHashMap<>();
    private ServerPlayer local;

    /** The game starts from a run folder (configs there), with TaCZ or without, and its integrated server starts. */
    public Game(Path run, boolean tacz) {
        Host.tacz = tacz;
        Host.start(run);
        Host.postModBus(new RegisterGuiOverlaysEvent("doubletime", client.gui.overlays));
        Host.serverStarting(run.resolve("world"));
        Net.client = () -> local;
        Net.players = tracked::keySet;
        Net.trackers = entity -> {
            List<ServerPlayer> who = new ArrayList<>();
            tracked.forEach((player, targets) -> { if (targets.contains(entity)) who.add(player); });
            return who;
        };
    }

    /** A stone floor under y = 0 around the origin. */
    public void floor(int radius) {
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) server.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
    }

    /** The client's player joins (its channel versions checked): a ServerPlayer on the server, the LocalPlayer on the client. */
    public LocalPlayer join() {
        if (!Net.handshake(null)) throw new IllegalStateException("the server refused the client's channel versions");
        local = new ServerPlayer(server, client.m_91094_().m_240411_());
        server.addFreshEntity(local);
        tracked.put(local, new ArrayList<>());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(local));
        LocalPlayer player = client.join(level);
        Net.deliverToClient();
        return player;
    }

    /** A second player, with no client in this JVM, joins near the first; each starts tracking the other. */
    public ServerPlayer other(double x, double y, double z) {
        ServerPlayer other = new ServerPlayer(server, UUID.randomUUID());
        other.setPos(x, y, z);
        server.addFreshEntity(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        RemotePlayer remote = new RemotePlayer(level, other.m_20148_());
        remote.setPos(x, y, z);
        level.addFreshEntity(remote);
        remotes.put(other, remote);
        tracked.put(other, new ArrayList<>(List.of(local)));
        tracked.get(local).add(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(local, other));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, local));
        Net.deliverToClient();
        return other;
    }

    public ServerPlayer serverPlayer() {
        return local;
    }

    /** Puts the same stack in a slot on both sides, as the inventory sync would. */
    public void wear(EquipmentSlot slot, ItemStack stack) {
        local.setItemSlot(slot, stack);
        client.f_91074_.setItemSlot(slot, stack);
    }

    /** Equips a curio in the player's first slot of that kind; false where Curios refuses it. */
    public boolean equip(String slot, ItemStack stack) {
        return CuriosApi.getCuriosInventory(local).resolve().orElseThrow().equip(slot, 0, stack);
    }

    /** One game tick: the client, its movement taken by the server, the server, its movement speed taken by the client, and the packets of each side. */
    public void tick() {
        client.tick();
        LocalPlayer player = client.f_91074_;
        if (player != null) {
            local.handleClientMove(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_(),
                    player.m_20096_(), player.m_20142_());
        }
        Net.deliverToServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        server.tickTime();
        for (Entity entity : List.copyOf(server.entities())) entity.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        remotes.forEach((other, remote) -> remote.lerpTo(other.m_20185_(), other.m_20186_(), other.m_20189_()));
        if (player != null) { // the server's movement speed modifiers reach its client, as the attribute update does
            AttributeInstance mine = player.m_21051_(Attributes.f_22279_);
            List.copyOf(mine.getModifiers()).forEach(modifier -> mine.m_22120_(modifier.getId()));
            local.m_21051_(Attributes.f_22279_).getModifiers().forEach(mine::m_22118_);
        }
        Net.deliverToClient();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The client's player leaves: logged out on the server, the client leaves its world. */
    public void leave() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(local));
        server.removeEntity(local);
        tracked.remove(local);
        tracked.values().forEach(targets -> targets.remove(local));
        client.leave();
        Net.clear();
        local = null;
    }

    /** The integrated server stops: ServerStoppedEvent, then its configs are unloaded. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        Host.serverStopped();
    }
}
