package com.valnorex.doubletime;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The server's mechanic settings, snapshotted on the server and sent to each client,
 * so both ends decide the same way.
 *
 * The server re-reads its config every tick and announces a change to everyone;
 * a joining player gets the current snapshot.
 * Until an end has a snapshot it answers with the loaded config value,
 * or the default if the config is not loaded.
 */
@Mod.EventBusSubscriber(modid = "doubletime")
public final class ServerSettings {
	// — the shared Mode ladder; modes travel as their ordinals ——————————————————————————————————————

	private static final DoubleTimeConfig.Mode[] MODES = DoubleTimeConfig.Mode.values();

	/** Every mode setting, in snapshot order. */
	private static final List<ForgeConfigSpec.EnumValue<DoubleTimeConfig.Mode>> MECHANICS = DoubleTimeConfig.SERVER.mechanics();

	// — the snapshots, each end reading only its own ———————————————————————————————————————————————

	private record Snapshot(DoubleTimeConfig.Mode[] modes, boolean needBoots) {
		boolean same(@Nullable Snapshot other) {
			return other != null && other.needBoots == needBoots && Arrays.equals(other.modes, modes);
		}
	}

	@Nullable
	private static volatile Snapshot onServer;
	@Nullable
	private static volatile Snapshot onClient;

	private ServerSettings() {}

	// — the reads ————————————————————————————————————————————————————————————————————————————————————

	/** The mode {@code setting} carries on the {@code clientSide} end, from that end's own snapshot. */
	public static DoubleTimeConfig.Mode mode(ForgeConfigSpec.EnumValue<DoubleTimeConfig.Mode> setting, boolean clientSide) {
		Snapshot known = clientSide ? onClient : onServer;
		return known != null ? known.modes()[MECHANICS.indexOf(setting)] : fallback(setting);
	}

	public static boolean needBoots(boolean clientSide) {
		Snapshot known = clientSide ? onClient : onServer;
		return known != null ? known.needBoots() : fallback(DoubleTimeConfig.SERVER.needBoots);
	}

	/** What an end answers with before it has a snapshot: the config value, or its default while the config is not loaded. */
	private static <T> T fallback(ForgeConfigSpec.ConfigValue<T> setting) {
		return DoubleTimeConfig.SERVER_SPEC.isLoaded() ? setting.get() : setting.getDefault();
	}

	// — the server's word: re-read, announced when it changes ————————————————————————————————————————

	/** Re-read the config; {@code true} when any rule changed and everyone should be told. */
	private static boolean refresh() {
		if (!DoubleTimeConfig.SERVER_SPEC.isLoaded()) return false;
		var modes = new DoubleTimeConfig.Mode[MECHANICS.size()];
		for (int i = 0; i < modes.length; i++) modes[i] = fresh(MECHANICS.get(i));
		var now = new Snapshot(modes, fresh(DoubleTimeConfig.SERVER.needBoots));
		if (now.same(onServer)) return false;
		onServer = now;
		return true;
	}

	/** A ForgeConfigSpec value caches what it read, so the cache is dropped before every re-read. */
	private static <T> T fresh(ForgeConfigSpec.ConfigValue<T> setting) {
		setting.clearCache();
		return setting.get();
	}

	private static void send(PacketDistributor.PacketTarget target) {
		Snapshot snapshot = onServer;
		var modes = new byte[snapshot.modes().length];
		for (int i = 0; i < modes.length; i++) modes[i] = (byte) snapshot.modes()[i].ordinal();
		TacSprintNetwork.sendSettings(target, modes, snapshot.needBoots());
	}

	/** Checked every server tick; everyone is told only when something changed. */
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.START && refresh()) send(PacketDistributor.ALL.noArg());
	}

	@SubscribeEvent
	public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			if (refresh()) send(PacketDistributor.ALL.noArg());
			else if (onServer != null) send(PacketDistributor.PLAYER.with(() -> player));
		}
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		onServer = null;
	}

	// — the client's side of the wire ————————————————————————————————————————————————————————————————

	/** A packet with the wrong number of modes or an unknown mode is dropped, leaving the client on the fallback. */
	static void receive(byte[] modes, boolean needBoots) {
		if (modes.length != MECHANICS.size()) return;
		var known = new DoubleTimeConfig.Mode[modes.length];
		for (int i = 0; i < known.length; i++) {
			if (modes[i] < 0 || modes[i] >= MODES.length) return;
			known[i] = MODES[modes[i]];
		}
		onClient = new Snapshot(known, needBoots);
	}

	/** Leaving a world must not leave this server's word deciding the next one's. */
	public static void forgetClient() {
		onClient = null;
	}
}
