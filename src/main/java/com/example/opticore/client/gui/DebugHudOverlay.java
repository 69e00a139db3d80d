/*
 * Draws a column of white performance text at the top-left of the screen, but only when debug mode
 * is on and the client check on method_53536 returns false. It reads averages from MicroProfiler,
 * then scheduler and culling figures from CullWorker. Each line sits 10 pixels below the last,
 * starting at (5, 5).
 */
package com.example.opticore.client.gui;

import com.example.opticore.config.ConfigManager;
import com.example.opticore.culling.CullingManager;
import com.example.opticore.profiler.MicroProfiler;
import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.scheduler.SchedulerMetrics;
import com.example.opticore.util.CullWorker;

import net.minecraft.class_310;
import net.minecraft.class_332;

public class DebugHudOverlay {
    public static void render(class_332 context, float tickDelta) {
        if (!ConfigManager.CONFIG.debugMode) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.method_53526().method_53536()) return;

        int y = 5;
        int x = 5;
        int color = 0xFFFFFF;

        // Frame time is floored at 1 ms, which avoids division by zero and caps the shown FPS at
        // 1000; an average of 16.67 ms gives about 60.0 FPS.
        double avgFps = 1000.0 / Math.max(1.0, MicroProfiler.getAverageFrameTimeMs());
        context.method_51433(client.field_1772, String.format("OptiCore (Phase 0) FPS: %.1f", avgFps), x, y, color, true);
        y += 10;

        context.method_51433(client.field_1772, String.format("Frame Time: %.2f ms", MicroProfiler.getAverageFrameTimeMs()), x, y, color, true);
        y += 10;

        context.method_51433(client.field_1772, String.format("Tick Time: %.2f ms", MicroProfiler.getAverageTickTimeMs()), x, y, color, true);
        y += 10;

        context.method_51433(client.field_1772, String.format("Meshing Time: %.2f ms", MicroProfiler.getAverageMeshingTimeMs()), x, y, color, true);
        y += 10;

        OptiCoreScheduler scheduler = CullWorker.getScheduler();
        CullingManager manager = CullWorker.getManager();

        // Either object may be null; both pipeline lines are then skipped, and the allocation line
        // moves up 20 pixels.
        if (scheduler != null && manager != null) {
            SchedulerMetrics metrics = scheduler.getMetrics();
            // Pipeline time and result age are reported in nanoseconds; shown here in milliseconds.
            context.method_51433(client.field_1772, String.format("Pipeline Avg: %.2f ms", metrics.getAvgPipelineTime() / 1000000.0), x, y, color, true);
            y += 10;
            context.method_51433(client.field_1772, String.format("Result Age: %.2f ms", manager.getResultAgeNanos() / 1000000.0), x, y, color, true);
            y += 10;
        }

        // The %d format requires allocationRateMbPerSec to be an integer type, so the rate shows
        // in whole MB/s.
        context.method_51433(client.field_1772, String.format("Alloc Rate: %d MB/s", MicroProfiler.allocationRateMbPerSec), x, y, color, true);
    }
}
