package com.valnorex.doubletime;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The two messages TAC:Sprint needs: the client WANTS to run, and the server
 * says what the charge now IS. One channel, version-locked both ways, so a
 * mismatched client is refused up front rather than misread in the middle.
 */
public final class TacSprintNetwork {

	private static final String VERSION = "1";

	private static final SimpleChannel CHANNEL = NetworkRegistry
			.newSimpleChannel(new ResourceLocation("doubletime", "main"), () -> VERSION,
					VERSION::equals, VERSION::equals);

	private TacSprintNetwork() {
	}

	/** The client WANTS to run — or stops wanting it. */
	public record WantPacket(boolean wants) {
		public static void encode(WantPacket packet, FriendlyByteBuf buffer) {
			buffer.writeBoolean(packet.wants);
		}

		public static WantPacket decode(FriendlyByteBuf buffer) {
			return new WantPacket(buffer.readBoolean());
		}

		public static void handle(WantPacket packet, Supplier<NetworkEvent.Context> context) {
			context.get().enqueueWork(() -> {
				ServerPlayer sender = context.get().getSender();
				if (sender != null)
					TacSprintServer.setWanted(sender, packet.wants);
			});
			context.get().setPacketHandled(true);
		}
	}

	/** A player's charge, as the server has it. */
	public record StatePacket(UUID player, float charge, boolean running, int hold) {
		public static void encode(StatePacket packet, FriendlyByteBuf buffer) {
			buffer.m_130077_(packet.player);
			buffer.writeFloat(packet.charge);
			buffer.writeBoolean(packet.running);
			buffer.m_130130_(packet.hold);
		}

		public static StatePacket decode(FriendlyByteBuf buffer) {
			return new StatePacket(buffer.m_130259_(), buffer.readFloat(), buffer.readBoolean(), buffer.m_130242_());
		}

		public static void handle(StatePacket packet, Supplier<NetworkEvent.Context> context) {
			context.get().enqueueWork(() -> TacSprint.put(packet.player,
					new TacSprint.State(packet.charge, packet.running, packet.hold)));
			context.get().setPacketHandled(true);
		}
	}

	public static void register() {
		int id = 0;
		// Counted, so inserting a message between them cannot leave two
		// of the same id.
		CHANNEL.registerMessage(id++, WantPacket.class, WantPacket::encode, WantPacket::decode, WantPacket::handle);
		CHANNEL.registerMessage(id, StatePacket.class, StatePacket::encode, StatePacket::decode, StatePacket::handle);
	}

	/**
	 * Said to EVERYONE tracking the player, themselves included.
	 */
	public static void broadcast(ServerPlayer player, TacSprint.State state) {
		StatePacket packet = new StatePacket(player.m_20148_(), state.charge(), state.running(), state.hold());
		CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
	}

	/**
	 * Said to ONE player, about someone else — for catching a new arrival up on
	 * the charge that already existed before they were looking.
	 */
	public static void sendTo(ServerPlayer watcher, ServerPlayer subject, TacSprint.State state) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher),
				new StatePacket(subject.m_20148_(), state.charge(), state.running(), state.hold()));
	}

	public static void want(boolean wants) {
		CHANNEL.sendToServer(new WantPacket(wants));
	}

}
