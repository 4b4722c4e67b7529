package com.valnorex.doubletime.client;

/**
 * Procedural camera motion while sprinting: footfalls, landings, grip shifts,
 * slow drift and a side lean, each driven through springs. A {@code heaviness}
 * value blends every tuning linearly between a light set at 0 and a heavy set
 * at 1.
 */
public final class SprintRig {

    /** A damped spring advanced in semi-implicit Euler sub-steps every 20Hz tick. */
    static final class Spring {
        /** Sub-steps per tick. */
        private static final int STEPS = 4;
        /**
         * was holds the value from before the latest tick, so frames can interpolate between
         * ticks.
         */
        float value;
        float was;
        float velocity;

        /**
         * dt is 0.05 / 4 = 0.0125 s. Velocity updates before value, which is the semi-implicit
         * order. At omega 36, omega*dt is 0.45, well under the limit of 2 where this scheme turns
         * unstable. A damping below 1 overshoots the target.
         */
        void towards(float target, float omega, float damping) {
            was = value;
            float dt = TICK / STEPS;
            for (int i = 0; i < STEPS; i++) {
                float accel = omega * omega * (target - value) - 2.0F * damping * omega * velocity;
                velocity += accel * dt;
                value += velocity * dt;
            }
        }

        /**
         * A partial of 0 gives the value before the tick, and 1 gives the value after it.
         */
        float at(float partial) {
            return was + (value - was) * partial;
        }

        void reset() {
            value = 0.0F;
            was = 0.0F;
            velocity = 0.0F;
        }
    }

    /** Speed that pace and amplitude are scaled against. */
    static final float REFERENCE_SPEED = 0.38F;

    /** Below this speed there is no stepping. */
    static final float STANDING = 0.03F;

    /**
     * Light tuning: step rate, footfall kick, off-foot share, jolt recovery time
     * and the pitch spring.
     */
    static final float LIGHT_STEPS = 3.6F;
    static final float LIGHT_DROP = 12.0F;
    static final float LIGHT_OFF_FOOT = 0.45F;
    static final float LIGHT_RECOVER = 0.16F;
    static final float LIGHT_JOLT_OMEGA = 36.0F;
    static final float LIGHT_JOLT_DAMPING = 0.32F;
    /** Roll per footfall and its spring. */
    static final float LIGHT_ROLL = 5.0F;
    static final float LIGHT_ROLL_OMEGA = 14.0F;
    static final float LIGHT_ROLL_DAMPING = 0.6F;
    /** Yaw sway per footfall and its spring. */
    static final float LIGHT_SWAY = 2.2F;
    static final float LIGHT_SWAY_OMEGA = 12.0F;
    static final float LIGHT_SWAY_DAMPING = 0.7F;

    static final float HEAVY_STEPS = 3.1F;
    static final float HEAVY_DROP = 5.0F;
    static final float HEAVY_OFF_FOOT = 0.75F;
    static final float HEAVY_RECOVER = 0.15F;
    static final float HEAVY_JOLT_OMEGA = 30.0F;
    static final float HEAVY_JOLT_DAMPING = 0.32F;
    static final float HEAVY_ROLL = 6.5F;
    static final float HEAVY_ROLL_OMEGA = 9.0F;
    static final float HEAVY_ROLL_DAMPING = 0.55F;
    static final float HEAVY_SWAY = 1.5F;
    static final float HEAVY_SWAY_OMEGA = 10.0F;
    static final float HEAVY_SWAY_DAMPING = 0.6F;

    /** Footfall size jitter and stride length jitter. */
    static final float SPREAD = 0.35F;
    static final float TIMING = 0.12F;

    /**
     * Every 4-9 steps the hands settle into a new rest offset, up to these
     * angles.
     */
    static final int GRIP_MIN = 4;
    static final int GRIP_MAX = 9;
    static final float GRIP_PITCH = 1.2F;
    static final float GRIP_YAW = 1.5F;
    static final float GRIP_ROLL = 3.0F;

    /** Two-sided micro-drift offset, degrees. */
    static final float DRIFT = 0.8F;
    /** Drift retarget cadence, seconds. */
    static final float DRIFT_SECONDS = 0.9F;

    /** Jolt on take-off. */
    static final float TAKEOFF = 2.5F;

    /** Airtime-to-landing-impact mapping. */
    static final float LAND_GAIN = 14.0F;
    static final float LAND_MIN = 2.0F;
    static final float LAND_MAX = 10.0F;

    /** Chance per lead footfall of a full side lean rather than a small one. */
    static final float PEEK_CHANCE = 0.35F;
    /** Reach of the small lean. */
    static final float SHY_REACH = 0.15F;
    /** Rise/hold/end timing in seconds. */
    static final float PEEK_RISE = 0.1F;
    static final float PEEK_HOLD = 0.16F;
    static final float PEEK_END = 0.3F;

    /** Spring for the side lean. */
    static final float FREE_OMEGA = 20.0F;
    static final float FREE_DAMPING = 0.55F;

    /** Length of a tick in seconds. */
    private static final float TICK = 0.05F;

    final Spring pitch = new Spring();
    final Spring yaw = new Spring();
    final Spring roll = new Spring();
    final Spring free = new Spring();

    private int seed;
    private float stepPhase;
    /**
     * This multiplies the step rate. It is re-rolled each footfall to between 0.88 and 1.12.
     */
    private float stepLength = 1.0F;
    /**
     * Starts at 1, so the first footfall flips to -1 and lands on the off foot.
     */
    private int foot = 1;
    private float jolt;
    private float rollTarget;
    private float swayTarget;
    private float restPitch;
    private float restYaw;
    private float restRoll;
    /**
     * Footfalls left until the next regrip. The first regrip comes after 4 footfalls.
     */
    private int gripIn = GRIP_MIN;
    private float driftPitch;
    private float driftYaw;
    private float driftPitchTarget;
    private float driftYawTarget;
    private float driftClock;
    private float reach;
    /**
     * Starts past PEEK_END so the lean window reads 0 until the first lead footfall.
     */
    private float peekAge = 10.0F;
    private boolean wasGround = true;
    private float falling;

    SprintRig(int seed) {
        // Xorshift maps 0 to 0 forever, so a zero seed is replaced by a nonzero one.
        this.seed = seed == 0 ? 0x2545F491 : seed;
    }

    /** A uniform roll in [0..1). */
    float random() {
        // Xorshift with shifts 13, 17 and 5. The top 24 bits over 2^24 fit a float exactly and
        // stay below 1.
        int x = seed;
        x ^= x << 13;
        x ^= x >>> 17;
        x ^= x << 5;
        seed = x;
        return (x >>> 8) / (float) (1 << 24);
    }

    private static float mix(float heaviness, float light, float heavy) {
        return light + (heavy - light) * heaviness;
    }

    /**
     * One 20Hz step: advance the stride or handle take-off and landing, decay the
     * jolt, retarget the drift, and move every spring toward its target.
     */
    void tick(boolean ground, float speed, float drop, float heaviness) {
        // For example, speed 0.19 gives pace 0.5 and speed 0.76 gives the cap of 2.0.
        float pace = Math.max(0.4F, Math.min(2.0F, speed / REFERENCE_SPEED));
        // Cadence and amplitude both follow speed, each within its own limits.
        float amplitude = Math.max(0.5F, Math.min(1.8F, speed / REFERENCE_SPEED));
        if (!ground) {
            if (wasGround) {
                jolt -= TAKEOFF;
            }
            falling = Math.max(falling, drop);
        } else if (!wasGround) {
            // Impact is airtime drop times 14, clamped to 2..10. A drop of 0.5 gives 7, and a drop
            // of 0.1 is raised to 2. Heavy tuning scales it by 0.6, and stepPhase restarts the
            // stride just past zero.
            float impact = Math.max(LAND_MIN, Math.min(LAND_MAX, falling * LAND_GAIN));
            jolt += impact * mix(heaviness, 1.0F, 0.6F);
            falling = 0.0F;
            stepPhase = 0.1F;
        } else if (speed > STANDING) {
            // At heaviness 0 and speed 0.38 this is 3.6 steps/s, or 0.18 phase per tick, so a
            // footfall comes about every 5.6 ticks. At pace 2 it becomes about 5.5 steps/s.
            float steps = mix(heaviness, LIGHT_STEPS, HEAVY_STEPS) * (float) Math.pow(pace, 0.6);
            stepPhase += steps * stepLength * TICK;
            if (stepPhase >= 1.0F) {
                // Subtracting keeps the leftover phase, so cadence does not drift with the tick
                // rate.
                stepPhase -= 1.0F;
                footfall(heaviness, amplitude);
            }
        }
        wasGround = ground;

        // Exponential decay with time constant RECOVER. At 0.16 s, each tick keeps about 73% of
        // the jolt.
        jolt *= (float) Math.exp(-TICK / mix(heaviness, LIGHT_RECOVER, HEAVY_RECOVER));

        driftClock += TICK;
        // Retargets roughly every 18 ticks. The clock resets to zero rather than carrying the
        // excess.
        if (driftClock >= DRIFT_SECONDS) {
            driftClock = 0.0F;
            driftPitchTarget = DRIFT * (2.0F * random() - 1.0F);
            driftYawTarget = DRIFT * (2.0F * random() - 1.0F);
        }
        // Eases 8% of the remaining gap per tick toward the target.
        driftPitch += (driftPitchTarget - driftPitch) * 0.08F;
        driftYaw += (driftYawTarget - driftYaw) * 0.08F;

        pitch.towards(restPitch + driftPitch + jolt, mix(heaviness, LIGHT_JOLT_OMEGA, HEAVY_JOLT_OMEGA),
                mix(heaviness, LIGHT_JOLT_DAMPING, HEAVY_JOLT_DAMPING));
        roll.towards(restRoll + rollTarget, mix(heaviness, LIGHT_ROLL_OMEGA, HEAVY_ROLL_OMEGA),
                mix(heaviness, LIGHT_ROLL_DAMPING, HEAVY_ROLL_DAMPING));
        yaw.towards(restYaw + driftYaw + swayTarget, mix(heaviness, LIGHT_SWAY_OMEGA, HEAVY_SWAY_OMEGA),
                mix(heaviness, LIGHT_SWAY_DAMPING, HEAVY_SWAY_DAMPING));

        // The side lean fades out as heaviness rises.
        peekAge += TICK;
        // At heaviness 1 the lean target is always 0.
        free.towards(reach * window(peekAge) * (1.0F - heaviness), FREE_OMEGA, FREE_DAMPING);
    }

    /**
     * One footfall: switch feet, kick the jolt, and re-roll roll, sway, stride
     * length, the grip when due, and on the lead foot the side lean.
     */
    private void footfall(float h, float amplitude) {
        foot = -foot;
        // The lead foot kicks at full size and the off foot at 0.45..0.75 of it, each with ±35%
        // jitter.
        float size = (foot > 0 ? 1.0F : mix(h, LIGHT_OFF_FOOT, HEAVY_OFF_FOOT)) * (1.0F + SPREAD * (2.0F * random() - 1.0F));
        jolt += mix(h, LIGHT_DROP, HEAVY_DROP) * size * amplitude;
        // The sign follows the foot, so roll and sway alternate sides. Each is scaled by 0.7..1.3.
        rollTarget = foot * mix(h, LIGHT_ROLL, HEAVY_ROLL) * (0.7F + 0.6F * random()) * amplitude;
        swayTarget = foot * mix(h, LIGHT_SWAY, HEAVY_SWAY) * (0.7F + 0.6F * random()) * amplitude;
        stepLength = 1.0F + TIMING * (2.0F * random() - 1.0F);
        if (--gripIn <= 0) {
            // random() * 6 truncates to 0..5, so the count is 4..9 inclusive.
            gripIn = GRIP_MIN + (int) (random() * (GRIP_MAX - GRIP_MIN + 1));
            restPitch = GRIP_PITCH * (2.0F * random() - 1.0F);
            restYaw = GRIP_YAW * (2.0F * random() - 1.0F);
            restRoll = GRIP_ROLL * (2.0F * random() - 1.0F);
        }
        if (foot > 0) {
            // A full lean reaches 0.55..1.0 and a small one 0..0.15.
            reach = random() < PEEK_CHANCE ? 0.55F + 0.45F * random() : SHY_REACH * random();
            peekAge = 0.0F;
        }
    }

    /** The side lean's envelope over its age: a smoothstep rise, a hold, and a smoothstep fall. */
    static float window(float age) {
        // The envelope is continuous: it rises over 0..0.1 s, holds to 0.16 s and falls to 0.3 s.
        // Age 0.05 gives 0.5.
        if (age <= 0.0F || age >= PEEK_END) {
            return 0.0F;
        }
        if (age < PEEK_RISE) {
            float t = age / PEEK_RISE;
            return t * t * (3.0F - 2.0F * t);
        }
        if (age < PEEK_HOLD) {
            return 1.0F;
        }
        float t = (age - PEEK_HOLD) / (PEEK_END - PEEK_HOLD);
        return 1.0F - t * t * (3.0F - 2.0F * t);
    }

    /** Starts the lean spring from past a full lean, moving back. */
    void letGo() {
        // was equals value, so the next frame starts at 1.3 without interpolating from the old
        // lean.
        free.value = 1.3F;
        free.was = 1.3F;
        free.velocity = -2.0F;
    }

    /** Settle everything flat at rest. */
    void reset() {
        // The random state, foot, grip countdown, stride length, lean age and drift clock carry
        // across a reset.
        pitch.reset();
        yaw.reset();
        roll.reset();
        free.reset();
        jolt = 0.0F;
        rollTarget = 0.0F;
        swayTarget = 0.0F;
        restPitch = 0.0F;
        restYaw = 0.0F;
        restRoll = 0.0F;
        driftPitch = 0.0F;
        driftYaw = 0.0F;
        driftPitchTarget = 0.0F;
        driftYawTarget = 0.0F;
        stepPhase = 0.0F;
        wasGround = true;
        falling = 0.0F;
        reach = 0.0F;
    }
}
