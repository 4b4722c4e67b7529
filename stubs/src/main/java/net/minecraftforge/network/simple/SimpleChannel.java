// Stand-in for Forge's SimpleChannel: indexed messages encoded to bytes, queued in standin.Net, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Net;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    /**
     * The name is not kept. Packets travel through standin.Net with this channel object, where
     * Forge routes them by channel name.
     */
    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    public <M> void sendToServer(M message) {
        Net.toServer(this, encode(message));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message);
        for (ServerPlayer player : target.players()) Net.toClient(this, player, bytes);
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(type.index());
        type.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    /** Decodes a packet and runs its handler; {@code sender} is the sending player on the server, null on the client. */
    public void receive(byte[] bytes, @Nullable ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(bytes);
        handle(byIndex.get(buf.m_130242_()), buf, new NetworkEvent.Context(sender));
    }

    private static <M> void handle(Message<M> type, FriendlyByteBuf buf, NetworkEvent.Context context) {
        // The handler runs at once on the thread that delivers the packet, where Forge calls it on
        // the network thread.
        type.handler().accept(type.decoder().apply(buf), () -> context);
    }

    /** The join check: the client accepts the server's version and the server accepts the client's. */
    public boolean accepts(String clientVersion) {
        return clientAccepted.test(version.get()) && serverAccepted.test(clientVersion);
    }

    public String version() {
        return version.get();
    }
}
