package com.valnorex.doubletime;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * The shared face of TAC:Sprint, and the logic that both sides must agree on.
 *
 * <p>The decision of whether a sprint continues, the charge and the hold, are STATE the
 * server keeps and the client only ever receives. What the client is shown
 * has to be the same NUMBERS the server has used, or the bar lies, so the
 * state lives on the server and is sent to everyone tracking the player.
 */
public final class TacSprint {

	/** The lone movement modifier, under its own identity. */
	public static final UUID SPEED_ID = UUID.nameUUIDFromBytes("doubletime:tacsprint".getBytes(StandardCharsets.UTF_8));

	/** Nominal lengths of a run and of the hold after it, in seconds. */
	public static final float RUN_SECONDS = 3.0F;
	public static final float HOLD_SECONDS = 3.0F;

	/** Nominal seconds to refill an empty charge. */
	public static final float REFILL_SECONDS = 2.5F;

	/**
	 * Ticks, near enough. The charge is advanced ONCE a tick, so this is the
	 * resolution of the whole thing, and reading a seconds count back would
	 * always land short of what was asked — the drain and refill rates are
	 * therefore derived from the TICK count.
	 */
	private static int ticks(double seconds) {
		return Math.max(1, (int) Math.round(seconds * 20.0));
	}

	private static int holdTicks() {
		return ticks(DoubleTimeConfig.COMMON.holdSeconds.get());
	}

	private static float drain() {
		// Reciprocal of the tick count, not of the seconds.
		return 1.0F / ticks(DoubleTimeConfig.COMMON.runSeconds.get());
	}

	private static float refill() {
		return 1.0F / ticks(DoubleTimeConfig.COMMON.refillSeconds.get());
	}

	/**
	 * What the client is shown. {@code charge} is 1 when full and 0 when spent.
	 * {@code hold} is the ticks left before the charge starts refilling.
	 */
	public record State(float charge, boolean running, int hold) {
		public static final State FULL = new State(1.0F, false, 0);

		/**
		 * Whether there is a bar worth showing: running, or not yet full.
		 */
		public boolean worthShowing() {
			return running || charge < 1.0F;
		}

		public boolean spent() {
			return charge <= 0.0F;
		}
	}

	private static final Map<UUID, State> STATES = new HashMap<>();

	private TacSprint() {
	}

	public static State of(Player player) {
		synchronized (STATES) {
			return STATES.getOrDefault(player.m_20148_(), State.FULL);
		}
	}

	public static void put(UUID player, State state) {
		synchronized (STATES) {
			STATES.put(player, state);
		}
	}

	public static void forget(UUID player) {
		synchronized (STATES) {
			STATES.remove(player);
		}
	}

	public static void forgetAll() {
		synchronized (STATES) {
			STATES.clear();
		}
	}

	/**
	 * Advance one tick and say what the charge now is. Takes the running decision from the
	 * caller so that the decision lives in ONE place for each side.
	 */
	public static State advance(State state, boolean wantsToRun, boolean unlimited) {
		// No stamina: always running, always full, nothing to drain.
		if (unlimited && wantsToRun)
			return new State(1.0F, true, 0);

		boolean allowed = (state.charge() > 0.0F);
		if (wantsToRun && (state.running() || allowed) && !state.spent()) {
			float left = Math.max(0.0F, state.charge() - drain());
			// Out of charge: the run stops and the hold begins.
			return new State(left, left > 0.0F, left > 0.0F ? 0 : holdTicks());
		}
		// A run just ended: hold before refilling, unless already full.
		if (state.running()) {
			return new State(state.charge(), false,
					state.charge() >= 1.0F ? 0 : Math.max(state.hold(), holdTicks()));
		}

		if (state.hold() > 0) {
			return new State(state.charge(), false, state.hold() - 1);
		}

		if (state.charge() < 1.0F) {
			return new State(Math.min(1.0F, state.charge() + refill()), false, 0);
		}

		return State.FULL;
	}

	/**
	 * Whether a run may begin.
	 */
	public static boolean canStart(State state, boolean unlimited) {
		return DoubleTimeConfig.enabled() && (unlimited || state.charge() > 0.0F);
	}

	/**
	 * The least horizontal travel in a tick that still counts as running:
	 * 45% of the player's own movement speed, and never below 0.004.
	 */
	public static double leastMovement(Player player) {
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		double ground = speed == null ? 0.1 : speed.m_22135_();
		return Math.max(0.004, ground * 0.45);
	}

	/** Whether the player is all but still, horizontally. */
	public static boolean stopped(Player player) {
		return player.m_20184_().m_165925_() < 0.0004;
	}

	/** {@code runSeconds <= 0} unlocks endless sprint for everyone. */
	public static boolean endless() {
		return DoubleTimeConfig.COMMON.runSeconds.get() <= 0.0;
	}

	/** Whether this player runs the charge for nothing: an endless bar. */
	public static boolean unlimited(Player player) {
		if (endless())
			return true;
		return Insole.working(player, InsolesItem.class);
	}

}
