package com.valnorex.doubletime;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * The stamina of the tactical sprint:
 * a charge that drains while running ({@link DoubleTimeConfig.Common#runSeconds})
 * and refills ({@link DoubleTimeConfig.Common#refillSeconds})
 * once a hold after stopping has passed ({@link DoubleTimeConfig.Common#holdSeconds}).
 *
 * The lengths are read from the config on every use, never cached.
 */
public final class TacSprint {
	/** The id of the sprint speed modifier, the same on both ends so a re-added modifier never stacks with itself. */
	public static final UUID SPEED_ID = UUID.nameUUIDFromBytes("doubletime:tacsprint".getBytes(StandardCharsets.UTF_8));

	/** Every config length in whole ticks, never less than one. */
	private static int ticks(double seconds) {
		// Config lengths become whole ticks at 20 per second. 2.5 s gives 50, and 0.01 s gives 1
		// rather than 0, so drain and refill never divide by zero.
		return Math.max(1, (int) Math.round(seconds * 20.0D));
	}

	private static int holdTicks() {
		return ticks(DoubleTimeConfig.COMMON.holdSeconds.get());
	}

	/** Full-meter units per tick of running. */
	private static float drain() {
		// Running 5 seconds is 100 ticks, so each tick of running takes 0.01 off the charge.
		return 1.0F / ticks(DoubleTimeConfig.COMMON.runSeconds.get());
	}

	/** Full-meter units per tick of recovery. */
	private static float refill() {
		return 1.0F / ticks(DoubleTimeConfig.COMMON.refillSeconds.get());
	}

	/** One runner's state: charge in [0,1], whether running, and the ticks left before refilling. */
	public record State(float charge, boolean running, int hold) {
		/** Full charge, not running. */
		public static final State FULL = new State(1.0F, false, 0);

		/** The meter is shown only where there is something to show: a run or missing charge. */
		public boolean worthShowing() {
			return running || charge < 1.0F;
		}

		public boolean spent() {
			return charge <= 0.0F;
		}
	}

	/**
	 * A concurrent map, because it is written both from server ticks and from client packet
	 * handling.
	 */
	private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

	private TacSprint() {}

	/** Where the player stands now — a full meter if nothing is known. */
	public static State of(Player player) {
		// A missing entry reads as FULL, so a never-seen or forgotten player shows no meter.
		return STATES.getOrDefault(player.m_20148_(), State.FULL);
	}

	/** Overwrite the stored state of {@code player}. */
	public static void put(UUID player, State state) {
		STATES.put(player, state);
	}

	public static void forget(UUID player) {
		STATES.remove(player);
	}

	public static void forgetAll() {
		STATES.clear();
	}

	/**
	 * One tick of the state machine.
	 *
	 * @param wantsToRun  the player wants to run
	 * @param unlimited   running costs no charge
	 * @param airborne    off the ground: a run in progress is kept as it is
	 * @param conditioned a shorter hold and a faster refill
	 */
	public static State advance(State state, boolean wantsToRun, boolean unlimited, boolean airborne, boolean conditioned) {
		// In mid-air with a run going, nothing changes: no drain and no hold.
		if (airborne && wantsToRun && state.running())
			return state;
		// Unlimited running pins the meter full and running, whatever the stored charge.
		if (unlimited && wantsToRun)
			return new State(1.0F, true, 0);
		// The conditioned hold never drops below one tick. For example, a 40-tick hold with a HOLD
		// of 0.5 would give 20.
		int holdTicks = conditioned ? Math.max(1, Math.round(holdTicks() * CardiovascularSupportInsolesItem.HOLD)) : holdTicks();
		float refill = conditioned ? refill() * CardiovascularSupportInsolesItem.REFILL : refill();

		if (wantsToRun && state.charge() > 0.0F) { // run
			float left = Math.max(0.0F, state.charge() - drain());
			// Running out ends the run in the same tick and starts the full hold at once.
			return new State(left, left > 0.0F, left > 0.0F ? 0 : holdTicks);
		}
		if (state.running()) // just stopped: nothing refills yet,
			// but the hold starts now — or a longer one keeps going
			return new State(state.charge(), false, state.charge() >= 1.0F ? 0 : Math.max(state.hold(), holdTicks));
		// The hold counts down by one per tick. Refilling begins on the tick after it reaches
		// zero.
		if (state.hold() > 0) // waiting out the hold
			return new State(state.charge(), false, state.hold() - 1);
		if (state.charge() < 1.0F)
			return new State(Math.min(1.0F, state.charge() + refill), false, 0);
		return State.FULL;
	}

	/** Off the ground and not in water or lava, not climbing, riding or flying. */
	public static boolean airborne(Player player) {
		return !player.m_20096_()
			&& !player.m_20069_()
			&& !player.m_20077_()
			&& !player.m_6147_()
			&& !player.m_20159_()
			&& !player.m_150110_().f_35935_;
	}

	/** A run may begin when the sprint is enabled and there is charge left, or it is unlimited. */
	public static boolean canStart(State state, boolean unlimited) {
		return DoubleTimeConfig.enabled() && (unlimited || state.charge() > 0.0F);
	}

	/** The least movement that counts: 45% of the movement speed (0.1 without the attribute), never below 0.004. */
	public static double leastMovement(Player player) {
		AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
		double land = attr == null ? 0.1D : attr.m_22135_();
		// The 0.004 floor applies to very low speeds. At a speed of 0.1, the threshold is 0.045.
		return Math.max(0.004D, land * 0.45D);
	}

	/** Horizontal motion is all but zero. */
	public static boolean stopped(Player player) {
		return player.m_20184_().m_165925_() < 0.0004D;
	}

	/** Running is unlimited when the run length is not positive, or while the insoles are working. */
	public static boolean unlimited(Player player) {
		// A run length of zero or less turns the drain off for everyone.
		return DoubleTimeConfig.COMMON.runSeconds.get() <= 0.0D
			|| Insole.working(player, InsolesItem.class);
	}
}
