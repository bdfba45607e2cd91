/*
 * Checks SpeedTracker, which turns position samples into a speed in blocks a second, a backwards
 * factor and an airborne gate. Each sample is compared with the one before it. advance takes a
 * smoothing value and returns the speed. Every test starts with a reset, then a seeding sample at
 * 0 64 0, because the first sample after a reset gives no speed.
 */
package dev.ralrovex.speedbar;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpeedTrackerTest {

    @BeforeEach
    void newWorld() {
        SpeedTracker.reset();
        SpeedTracker.sample(0, 64, 0, 0f, true, false, 0.1);
    }

    @Test
    void aTeleportDropsTheSpeedAtOnceEvenWhenSmoothed() {
        SpeedTracker.sample(0, 64, 0.2, 0f, true, false, 0.1);
        // 0.2 blocks in one tick at 20 ticks a second is 4 blocks a second.
        assertEquals(4.0, SpeedTracker.advance(0), 1e-9);

        SpeedTracker.sample(0, 64, 5, 0f, true, false, 0.1);
        // A 4.8-block step in one tick is taken as a teleport, and the speed drops to 0 at once
        // even with smoothing 1.
        assertEquals(0.0, SpeedTracker.advance(1));
        SpeedTracker.sample(0, 69, 5.2, 0f, true, false, 0.1);
        // A 5-block rise in one tick also counts as a teleport.
        assertEquals(0.0, SpeedTracker.advance(0), "up 5 blocks");
    }

    @Test
    void theBackwardsFactorComesFromTheYaw() {
        SpeedTracker.sample(0.2, 64, 0, 90f, true, false, 0.1); // yaw 90 faces -X
        SpeedTracker.advance(0);
        // Moving +X while facing -X is fully backwards.
        assertEquals(1.0, SpeedTracker.backwards(), 1e-9);

        SpeedTracker.sample(0, 64, 0, 90f, true, false, 0.1);
        SpeedTracker.advance(0);
        // With no motion the backwards factor is 0.
        assertEquals(0.0, SpeedTracker.backwards(), 1e-9);

        // Yaw 0 faces +Z; moving (0.2, -0.1) is 0.447 backwards, (0.447 - 0.15) / (0.55 - 0.15) of the way.
        SpeedTracker.sample(0.2, 64, -0.1, 0f, true, false, 0.1);
        SpeedTracker.advance(0);
        // 0.447 - 0.15 = 0.297 and 0.297 / 0.4 is about 0.743.
        assertEquals(0.743, SpeedTracker.backwards(), 1e-3);
    }

    @Test
    void withoutAnOnGroundFlagAirborneIsGuessedFromVerticalMotion() {
        double[] heights = {64.2, 64.2, 64.2, 63.9};
        // With no on-ground flag, the first flat tick after rising still counts as airborne and
        // the second counts as grounded. Falling counts as airborne at once.
        double[] airborne = {1, 1, 0, 1}; // rising, first flat tick, second flat tick, falling
        for (int i = 0; i < heights.length; i++) {
            SpeedTracker.sample(0, heights[i], 0, 0f, null, false, 0.1);
            SpeedTracker.advance(0);
            assertEquals(airborne[i], SpeedTracker.airGate(), "tick " + i);
        }
    }

    @Test
    void aResetClearsEverythingAndTheNextSampleOnlySeeds() {
        SpeedTracker.sample(0, 64.5, -0.2, 0f, false, true, 0.1);
        SpeedTracker.advance(0);
        SpeedTracker.reset();
        // After a reset the speed, the backwards factor and the air gate all read 0, even with
        // smoothing 1.
        assertEquals(0.0, SpeedTracker.advance(1), "at once, however smoothed");
        assertEquals(0.0, SpeedTracker.backwards());
        assertEquals(0.0, SpeedTracker.airGate());

        SpeedTracker.sample(0, 64, 0.2, 0f, true, false, 0.1);
        // This sample only seeds the next step, so its 0.2-block move from before the reset gives
        // no speed.
        assertEquals(0.0, SpeedTracker.advance(0));
    }
}
