package com.example.opticore.chunk;

import com.example.opticore.profiler.MicroProfiler;

/**
 * Lowers the shadow distance multiplier one step a frame while frames average slower than 60 FPS,
 * down to a floor of 0.5, and raises it by the same step back to 1.0 otherwise.
 */
public final class DynamicQualityScaler {
    private static final double TARGET_FRAME_MS = 1000.0 / 60.0;
    private static final double STEP = 0.05;
    private static final double FLOOR = 0.5;

    /**
     * Clamped on every change, so it stays between 0.5 and 1.0.
     */
    private static double shadowDistanceMultiplier = 1.0;

    public static void tick() {
        // An empty window averages 0, and a frame exactly at the target does not count as slow.
        if (MicroProfiler.getAverageFrameTimeMs() > TARGET_FRAME_MS) {
            // Ten slow ticks take 1.0 down to the floor, and the max pins it at 0.5 despite
            // rounding in the repeated subtraction.
            shadowDistanceMultiplier = Math.max(FLOOR, shadowDistanceMultiplier - STEP);
        } else {
            shadowDistanceMultiplier = Math.min(1.0, shadowDistanceMultiplier + STEP);
        }
    }

    public static double getShadowDistanceMultiplier() {
        return shadowDistanceMultiplier;
    }

    private DynamicQualityScaler() {}
}
