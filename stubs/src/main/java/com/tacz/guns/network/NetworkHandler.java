// Stand-in for TaCZ's NetworkHandler: its channel; the client's gun actions go to the server's IGunOperator.
package com.tacz.guns.network;

import java.util.function.Supplier;

import com.tacz.guns.api.entity.IGunOperator;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("tacz", "network"), () -> VERSION, VERSION::equals, VERSION::equals);

    public enum Action { SHOOT, MELEE, RELOAD, AIM, BOLT }

    /** client → server: a gun action, with the aim flag for AIM. */
    public record ClientMessage(Action action, boolean flag) {
        static void encode(ClientMessage message, FriendlyByteBuf buf) {
            buf.writeByte(message.action().ordinal());
            buf.writeBoolean(message.flag());
        }

        static ClientMessage decode(FriendlyByteBuf buf) {
            return new ClientMessage(Action.values()[buf.readByte()], buf.readBoolean());
        }

        static void handle(ClientMessage message, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                IGunOperator operator = IGunOperator.fromLivingEntity(player);
                switch (message.action()) {
                    case SHOOT -> operator.shoot(player::m_146909_, player::m_146908_, player.m_9236_().m_46467_());
                    case MELEE -> operator.melee();
                    case RELOAD -> operator.reload();
                    case AIM -> operator.aim(message.flag());
                    case BOLT -> operator.bolt();
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    private NetworkHandler() {}

    /**
     * Registers one message type for all five actions, where TaCZ registers a separate message
     * class for each player action.
     */
    public static void register() {
        CHANNEL.registerMessage(0, ClientMessage.class, ClientMessage::encode, ClientMessage::decode, ClientMessage::handle);
    }

    public static void sendToServer(Action action, boolean flag) {
        CHANNEL.sendToServer(new ClientMessage(action, flag));
    }
}
