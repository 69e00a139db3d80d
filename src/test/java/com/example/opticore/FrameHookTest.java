/*
 * Exercises the per-frame hooks against one started game with a player at 0 64 0. These are the
 * chunk upload budget, the busy flag read a frame later, the stutter-risk flag and the debug HUD.
 * The quality scaler and pooled rebuild positions are covered as well. State carries over between
 * frames, so each test resets what it turned on.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.chunk.DynamicQualityScaler;
import com.example.opticore.config.FastAccessConfig;
import com.example.opticore.profiler.MicroProfiler;
import com.example.opticore.util.MeshObjectPool;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FrameHookTest extends GameHarness {

    @BeforeAll
    static void startWithPlayer() {
        start(null);
        run("player 0 64 0");
    }

    /**
     * Runs the lines, then reads how many uploads the world renderer did in its last frame.
     */
    private static int uploadsIn(String... lines) {
        run(lines);
        return CLIENT.worldRenderer.uploadsLastFrame;
    }

    @Test
    void uploadBudgetFollowsRestingSprintingAndElytra() {
        // With 100 chunks waiting, the count shows the budget itself: 10 resting, 4 sprinting.
        assertEquals(10, uploadsIn("chunks 0 100", "tick 1"));
        assertEquals(4, uploadsIn("sprint on", "tick 1"));
        // Sprint is still on here, yet elytra flight is checked first, so the budget drops to 1.
        assertEquals(1, uploadsIn("elytra on", "tick 1"));
        run("sprint off", "elytra off", "chunks 0 0");
    }

    @Test
    void theFrameAfterUploadsReadsChunkLoadingBusy() {
        // The three uploads each count as a compilation in this frame.
        assertEquals(3, uploadsIn("chunks 0 3", "tick 1"));
        // The next frame's head sees those compilations and marks chunk loading busy.
        run("tick 1");
        assertTrue(FastAccessConfig.chunkLoadingBusy);
        // No uploads happened in the previous frame, so the flag clears.
        run("tick 1");
        assertFalse(FastAccessConfig.chunkLoadingBusy);
    }

    @Test
    void stutterRiskTurnsOnAbove50AndOffOnlyBelow10() {
        // The flag switches on above 50 but only switches off below 10, so 30 keeps it on.
        run("chunks 60 0", "tick 1");
        assertTrue(FastAccessConfig.isStutterRisk);
        run("chunks 30 0", "tick 1");
        assertTrue(FastAccessConfig.isStutterRisk);
        run("chunks 5 5", "tick 1");
        assertFalse(FastAccessConfig.isStutterRisk);
    }

    @Test
    void debugHudShowsMeasuredValuesOnlyWhenOnAndF3Closed() {
        run("config Enable Debug Overlay=true", "tick 3");
        List<String> hud = CLIENT.hudLines;
        // Three ticks give the profiler samples before the seven lines are compared.
        assertEquals(7, hud.size());
        assertEquals(String.format("Frame Time: %.2f ms", MicroProfiler.getAverageFrameTimeMs()), hud.get(1));
        assertTrue(hud.get(4).startsWith("Pipeline Avg: ") && hud.get(6).startsWith("Alloc Rate: "));
        assertTrue(MicroProfiler.getAverageMeshingTimeMs() > 0);

        // Opening F3 hides the overlay even while it is enabled.
        run("f3 on", "tick 1");
        assertTrue(CLIENT.hudLines.isEmpty());
        run("f3 off", "config Enable Debug Overlay=false", "tick 1");
        assertTrue(CLIENT.hudLines.isEmpty());
    }

    /**
     * Twenty samples fill the profiler's window, so the average frame time equals frameNanos
     * exactly: 1 ms is under the 16.67 ms target, 30 ms is over it.
     */
    private static void frames(long frameNanos, int scalerTicks) {
        for (int i = 0; i < 20; i++) {
            MicroProfiler.startTick(0);
            MicroProfiler.endTick(frameNanos);
        }
        for (int i = 0; i < scalerTicks; i++) DynamicQualityScaler.tick();
    }

    @Test
    void qualityScalerStepsDownToItsFloorAndRecovers() {
        // Ten steps of 0.05 reach 1.0 even from the 0.5 floor, so the start state doesn't matter.
        frames(1_000_000, 10);
        assertEquals(1.0, DynamicQualityScaler.getShadowDistanceMultiplier(), 1e-9);
        frames(30_000_000, 1);
        assertEquals(0.95, DynamicQualityScaler.getShadowDistanceMultiplier(), 1e-9);
        // Nine steps would already reach 0.5; the extra ones show the floor holds.
        frames(30_000_000, 20);
        assertEquals(0.5, DynamicQualityScaler.getShadowDistanceMultiplier(), 1e-9);
        frames(1_000_000, 1);
        assertEquals(0.55, DynamicQualityScaler.getShadowDistanceMultiplier(), 1e-9);
    }

    @Test
    void rebuildPositionsComeFromThePool() {
        // Clears counts left over from earlier ticks.
        MeshObjectPool.getAndResetReuseCount();
        run("tick 1");
        // One tick must draw 16 × 16 × 16 = 4096 positions from the pool.
        assertEquals(16 * 16 * 16, MeshObjectPool.getAndResetReuseCount());
    }
}
