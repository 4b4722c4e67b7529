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
 * The mod's network channel, three packets:
 * the wish to run goes up, sprint states and the server's settings come down.
 */
public final class TacSprintNetwork {
	/**
	 * Both ends must report this same string. A peer with a different VERSION fails the channel's
	 * acceptance checks.
	 */
	private static final String VERSION = "2";

	private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
		ResourceLocation.fromNamespaceAndPath("doubletime", "main"),
		() -> VERSION,
		v -> VERSION.equals(v),
		v -> VERSION.equals(v));

	private TacSprintNetwork() {}

	/** client → server: I want to run — or am letting go of that. */
	public record WantPacket(boolean wants) {
		public static void encode(WantPacket packet, FriendlyByteBuf buf) {
			buf.writeBoolean(packet.wants());
		}

		public static WantPacket decode(FriendlyByteBuf buf) {
			return new WantPacket(buf.readBoolean());
		}

		public static void handle(WantPacket packet, Supplier<NetworkEvent.Context> ctx) {
			// The work runs through enqueueWork. The sender is read there, and a null sender is
			// ignored.
			ctx.get().enqueueWork(() -> {
				ServerPlayer player = ctx.get().getSender();
				if (player != null) TacSprintServer.setWanted(player, packet.wants());
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/** server → clients: the sprint state of {@code player}. */
	public record StatePacket(UUID player, float charge, boolean running, int hold) {
		public static void encode(StatePacket packet, FriendlyByteBuf buf) {
			// The write order here must match the read order in decode exactly.
			buf.m_130077_(packet.player());
			buf.writeFloat(packet.charge());
			buf.writeBoolean(packet.running());
			buf.m_130130_(packet.hold());
		}

		public static StatePacket decode(FriendlyByteBuf buf) {
			return new StatePacket(buf.m_130259_(), buf.readFloat(), buf.readBoolean(), buf.m_130242_());
		}

		/**
		 * Whatever the server sends overwrites the local state, for this player or for any player
		 * it describes.
		 */
		public static void handle(StatePacket packet, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() ->
				TacSprint.put(packet.player(),
					new TacSprint.State(packet.charge(), packet.running(), packet.hold())));
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * server → client: the mechanic modes, one byte each in the order of {@code ServerSettings}' snapshot,
	 * and whether boots are needed.
	 */
	public record SettingsPacket(byte[] modes, boolean needBoots) {
		public static void encode(SettingsPacket packet, FriendlyByteBuf buf) {
			buf.m_130087_(packet.modes());
			buf.writeBoolean(packet.needBoots());
		}

		public static SettingsPacket decode(FriendlyByteBuf buf) {
			return new SettingsPacket(buf.m_130101_(16), buf.readBoolean());
		}

		public static void handle(SettingsPacket packet, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> ServerSettings.receive(packet.modes(), packet.needBoots()));
			ctx.get().setPacketHandled(true);
		}
	}

	public static void register() {
		// Ids are handed out in this order on both sides, so new packets may only be appended,
		// never reordered.
		int id = 0;
		CHANNEL.registerMessage(id++, WantPacket.class, WantPacket::encode, WantPacket::decode, WantPacket::handle);
		CHANNEL.registerMessage(id++, StatePacket.class, StatePacket::encode, StatePacket::decode, StatePacket::handle);
		CHANNEL.registerMessage(id, SettingsPacket.class, SettingsPacket::encode, SettingsPacket::decode, SettingsPacket::handle);
	}

	/** The modes ride as their ordinals, one byte each. */
	public static void sendSettings(PacketDistributor.PacketTarget target, byte[] modes, boolean needBoots) {
		CHANNEL.send(target, new SettingsPacket(modes, needBoots));
	}

	/** Tells the server whether this player wants to run. */
	public static void want(boolean wants) {
		CHANNEL.sendToServer(new WantPacket(wants));
	}

	public static void broadcast(ServerPlayer runner, TacSprint.State state) {
		var packet = new StatePacket(runner.m_20148_(), state.charge(), state.running(), state.hold());
		// Sent to everyone tracking the runner, and to the runner too.
		CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> runner), packet);
	}

	/** Sends {@code runner}'s state to one player only. */
	public static void sendTo(ServerPlayer watcher, ServerPlayer runner, TacSprint.State state) {
		// Used when a watcher starts tracking, so it learns a state it would otherwise miss until
		// the next change.
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher),
			new StatePacket(runner.m_20148_(), state.charge(), state.running(), state.hold()));
	}
}
