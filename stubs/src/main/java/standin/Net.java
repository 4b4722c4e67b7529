// Stand-in for the network connection of an integrated game: packet queues in each direction, delivered when the game loop says.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Net {
    /** The server player whose client runs in this JVM (null outside a world). Set by the game loop. */
    public static Supplier<ServerPlayer> client = () -> null;
    /** Every player on the server. Set by the game loop. */
    public static Supplier<Collection<ServerPlayer>> players = List::of;
    /** The players tracking an entity. Set by the game loop. */
    public static Function<Entity, Collection<ServerPlayer>> trackers = entity -> List.of();

    private record Packet(SimpleChannel channel, @Nullable ServerPlayer player, byte[] bytes) {}

    private static final List<Packet> TO_SERVER = new ArrayList<>();
    private static final List<Packet> TO_CLIENT = new ArrayList<>();

    private Net() {}

    /** Queued from the client, sent by its player; nothing goes out while the client is in no world. */
    public static void toServer(SimpleChannel channel, byte[] bytes) {
        ServerPlayer sender = client.get();
        if (sender != null) TO_SERVER.add(new Packet(channel, sender, bytes));
    }

    /** Queued from the server for one player; only the player of this JVM's client has a connection to receive it. */
    public static void toClient(SimpleChannel channel, ServerPlayer player, byte[] bytes) {
        if (player == client.get()) TO_CLIENT.add(new Packet(channel, null, bytes));
    }

    /** Runs the packets queued for the server so far, each with its sender. */
    public static void deliverToServer() {
        deliver(TO_SERVER);
    }

    /** Runs the packets queued for the client so far. */
    public static void deliverToClient() {
        deliver(TO_CLIENT);
    }

    private static void deliver(List<Packet> queue) {
        List<Packet> now = List.copyOf(queue);
        queue.clear();
        for (Packet p : now) p.channel().receive(p.bytes(), p.player());
    }

    /** Drops what is still queued (the connection closed). */
    public static void clear() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }

    /**
     * The join handshake over every channel: the client accepts the server's version and the server the client's.
     * {@code clientVersion} null: the client runs this same code, so it has each channel's own version.
     */
    public static boolean handshake(@Nullable String clientVersion) {
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            if (!channel.accepts(clientVersion != null ? clientVersion : channel.version())) return false;
        }
        return true;
    }
}
