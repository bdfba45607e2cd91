package dev.ralrovex.speedbar;

/**
 * Samples the player's horizontal speed once per game tick via {@link #sample}; {@link #advance}
 * then exponentially smooths the samples per HUD frame. Also derives:
 * <ul>
 *   <li>{@link #backwards()} — how far the player is moving opposite their facing, a 0..1
 *       factor.</li>
 *   <li>{@link #airGate()} — smoothed airborne factor, used to gate the overspeed indicator.</li>
 * </ul>
 */
public final class SpeedTracker {
    private SpeedTracker() {
    }

    // Cap on the per-frame smoothing dt (seconds), so a long stall doesn't snap the display
    // straight to the current sample.
    private static final double MAX_FRAME_DELTA_SECONDS = 0.1;

    // Per-tick horizontal move distance above which the position change is treated as a teleport.
    private static final double TELEPORT_THRESHOLD_PER_TICK = 3.0;
    // Vertical move per tick above which it is a teleport: a fall reaches up to 3.92 blocks a tick.
    private static final double TELEPORT_THRESHOLD_VERTICAL_PER_TICK = 4.0;

    private static double prevX, prevY, prevZ;
    private static boolean hasPrev;
    // Raw speed of the latest tick in blocks/sec.
    private static double rawSpeed;
    // Raw backwards factor of the latest tick.
    private static double rawBackwards;
    // Whether the player was airborne on the latest tick.
    private static boolean airborne;
    // Whether the player was sprinting on the latest tick.
    private static boolean sprinting;
    // Movement speed relative to the base walk speed.
    private static double speedScale = 1.0;
    // Consecutive ticks without vertical movement, used by the airborne guess.
    private static int flatTicks;

    // Smoothed values read by the renderer, updated in advance().
    private static double displaySpeed;
    private static double displayBackwards;
    private static double displayAir;
    private static long lastFrameNanos;
    private static boolean hasFrame;

    /**
     * Sample the player once per game tick. {@code onGround} may be null, in which case airborne
     * state is guessed from the vertical movement. {@code walkSpeed} is the movement speed used
     * for the speed scale.
     */
    public static void sample(double x, double y, double z, float yawDegrees,
                              Boolean onGround, boolean isSprinting, double walkSpeed) {
        sprinting = isSprinting;
        // 0.1 is the base walk speed.
        speedScale = walkSpeed > 0 ? walkSpeed / 0.1 : 1.0;
        // The first sample has nothing to compare against, so it only records the position and
        // reports zero speed.
        if (!hasPrev) {
            prevX = x;
            prevY = y;
            prevZ = z;
            hasPrev = true;
            rawSpeed = 0.0;
            rawBackwards = 0.0;
            return;
        }
        double dx = x - prevX;
        double dy = y - prevY;
        double dz = z - prevZ;
        // The previous position is updated before the teleport check so the next tick measures
        // from the new location.
        prevX = x;
        prevY = y;
        prevZ = z;

        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Teleport: drop the speed instead of showing the jump in position.
        if (horizontalDistance > TELEPORT_THRESHOLD_PER_TICK || Math.abs(dy) > TELEPORT_THRESHOLD_VERTICAL_PER_TICK) {
            rawSpeed = 0.0;
            rawBackwards = 0.0;
            // The displayed speed is zeroed as well, so the bar drops at once instead of easing
            // down from the old speed.
            displaySpeed = 0.0;
            airborne = false;
            return;
        }

        // Blocks per tick → blocks per second.
        rawSpeed = horizontalDistance * 20.0;
        rawBackwards = backwardsFactor(dx, dz, horizontalDistance, yawDegrees);

        airborne = onGround != null ? !onGround : guessAirborne(dy);
    }

    /**
     * 0 when moving forward or sideways, 1 when moving straight backwards; partial values in
     * between, mapped linearly from the configured start to the configured full threshold of
     * the negated direction-facing dot product.
     */
    private static double backwardsFactor(double dx, double dz, double distance, float yawDegrees) {
        // A near-zero move or a NaN yaw gives no usable direction, so it counts as forward.
        if (distance < 1.0E-3 || Float.isNaN(yawDegrees)) return 0.0;
        double yawRad = Math.toRadians(yawDegrees);
        // Facing vector on the XZ plane.
        double facingX = -Math.sin(yawRad);
        double facingZ = Math.cos(yawRad);
        // This is the cosine between movement and facing: 1 straight ahead, -1 straight back.
        double dot = (dx * facingX + dz * facingZ) / distance;
        SpeedBarConfig c = SpeedBarConfig.get();
        // hi is kept at least 0.01 above lo so the divisor is always positive. For example, lo
        // 0.3, hi 0.9 and -dot 0.6 give 0.5.
        double lo = c.backwardsStart(), hi = Math.max(c.backwardsFull(), lo + 0.01);
        return ColorUtil.clamp01((-dot - lo) / (hi - lo));
    }

    // Guesses airborne state from vertical movement: rising or any noticeable vertical movement
    // counts as airborne; it ends only after two consecutive flat ticks.
    private static boolean guessAirborne(double dy) {
        if (dy > 0.05) {
            flatTicks = 0;
            return true;
        }
        // The first flat tick keeps the previous state and the second ends airborne. Any other
        // descent counts as airborne.
        if (Math.abs(dy) < 0.004) {
            flatTicks++;
            return flatTicks < 2 && airborne;
        }
        flatTicks = 0;
        return true;
    }

    public static void reset() {
        // The next sample re-seeds the position. The frame clock and speedScale are kept.
        hasPrev = false;
        rawSpeed = 0.0;
        rawBackwards = 0.0;
        airborne = false;
        sprinting = false;
        displaySpeed = 0.0;
        displayBackwards = 0.0;
        displayAir = 0.0;
    }

    /**
     * Call once per HUD frame. Eases the displayed speed, backwards factor and airborne factor
     * toward the latest tick sample with a frame-rate-independent time constant and returns the
     * speed to draw.
     */
    public static double advance(double smoothing) {
        long now = System.nanoTime();
        double dt = 0.0;
        if (hasFrame) {
            // dt is capped at 0.1 s. The first frame has dt 0, so the filters pass the targets
            // through.
            dt = Math.min((now - lastFrameNanos) / 1.0e9, MAX_FRAME_DELTA_SECONDS);
        }
        lastFrameNanos = now;
        hasFrame = true;
        // smoothing 0 -> tau 0 -> display snaps to the latest tick sample; larger dampens more.
        double tau = Math.max(smoothing, 0.0) * 0.45;
        displaySpeed = filter(displaySpeed, rawSpeed, dt, tau);
        displayBackwards = filter(displayBackwards, rawBackwards, dt, tau * 0.5);
        displayAir = filter(displayAir, airborne ? 1.0 : 0.0, dt, tau * 0.35);
        // Snap the decay tail to an exact zero once it is negligible, so it doesn't linger forever.
        if (rawSpeed <= 0.0 && displaySpeed < 0.01) {
            displaySpeed = 0.0;
        }
        return displaySpeed;
    }

    /**
     * One frame's worth of exponential smoothing toward a target with the given time constant.
     * tau <= 0 or dt <= 0 passes the target through.
     */
    private static double filter(double current, double target, double dt, double tau) {
        if (tau <= 0.0 || dt <= 0.0) return target;
        // Because alpha compounds as 1 - exp(-dt/tau), two half frames equal one full frame. For
        // example, dt 1/60 with tau 0.45 gives alpha ≈ 0.036.
        double alpha = 1.0 - Math.exp(-dt / Math.max(tau, 1.0e-4));
        return current + (target - current) * alpha;
    }

    /** Smoothed backwards factor: 0 = forward, 1 = pure backwards. */
    public static double backwards() {
        return displayBackwards;
    }

    /** Smoothed airborne factor: 1 while airborne, easing down after landing. */
    public static double airGate() {
        return displayAir;
    }

    /** Movement speed relative to the base walk speed, from the latest sample. */
    public static double speedScale() {
        return speedScale;
    }

    /** Latest tick's sprint state. */
    public static boolean sprinting() {
        return sprinting;
    }

    /** Latest tick's unsmoothed speed in blocks/sec. */
    public static double rawSpeed() {
        return rawSpeed;
    }

}
