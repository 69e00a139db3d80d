/*
 * Builds a fixed set of entities in a ring around the origin and runs CullingPipeline.compute on
 * it PASSES times on its own thread. Each pass's duration goes into both the local average and
 * maximum and the scheduler's metrics, so the exported CSV row includes the benchmark's times.
 * startBenchmark needs CullWorker to hold a scheduler; without one it only logs and returns. The
 * culled count in the summary comes from the last pass alone.
 */
package com.example.opticore.benchmark;

import com.example.opticore.culling.CullingPipeline;
import com.example.opticore.culling.CullingResult;
import com.example.opticore.culling.CullingSnapshot;
import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.util.CullWorker;
import com.example.opticore.util.LoggerUtil;

import java.nio.file.Paths;

/**
 * Times the culling pipeline on one fixed snapshot in the background, logs a summary and appends
 * the scheduler's metrics row to logs/opticore_bench.csv.
 */
public final class BenchmarkSuite {
    /**
     * Number of timed compute calls; the average divides the summed nanoseconds by this.
     */
    private static final int PASSES = 100;
    /**
     * Type codes 0 to 4, written into entityTypes so each code gets the same spread of distances.
     */
    private static final int ENTITY_TYPES = 5;
    /** Entities of each type code, at 10, 20, ... 200 blocks from the camera. */
    private static final int PER_TYPE = 20;

    /**
     * Returns at once; the passes run on a thread named opticore-benchmark, so the caller never
     * waits for them.
     */
    public static void startBenchmark() {
        OptiCoreScheduler scheduler = CullWorker.getScheduler();
        if (scheduler == null) {
            LoggerUtil.info("Scheduler not initialized.");
            return;
        }
        new Thread(() -> run(scheduler), "opticore-benchmark").start();
    }

    private static void run(OptiCoreScheduler scheduler) {
        // Arrays are sized for all 100 entities, which is 5 types times 20 each.
        CullingSnapshot snapshot = new CullingSnapshot(ENTITY_TYPES * PER_TYPE, 0, 0);
        for (int type = 0; type < ENTITY_TYPES; type++) {
            for (int i = 0; i < PER_TYPE; i++) {
                // Type-major layout: type 2, i 5 gives index 45.
                int index = type * PER_TYPE + i;
                // Spread around the camera at the origin, each type on every distance step.
                double angle = 2 * Math.PI * index / (ENTITY_TYPES * PER_TYPE);
                // i runs 0 to 19, so distances step from 10 to 200 blocks.
                float distance = 10 * (i + 1);
                snapshot.entityIds[index] = index;
                snapshot.entityX[index] = (float) (Math.cos(angle) * distance);
                snapshot.entityZ[index] = (float) (Math.sin(angle) * distance);
                snapshot.entityWidth[index] = 0.6f;
                snapshot.entityHeight[index] = 1.8f;
                snapshot.entityTypes[index] = type;
            }
        }
        // Set after the arrays are filled; the summary's "of N entities" also reads it.
        snapshot.entityCount = ENTITY_TYPES * PER_TYPE;

        CullingPipeline pipeline = new CullingPipeline();
        long total = 0;
        long max = 0;
        int culled = 0;
        // Counts from 1, and the pass number goes to compute on each call.
        for (int pass = 1; pass <= PASSES; pass++) {
            long start = System.nanoTime();
            CullingResult result = pipeline.compute(snapshot, pass, 0, scheduler);
            long elapsed = System.nanoTime() - start;
            // Recorded per pass so the exported metrics include every benchmark pass.
            scheduler.getMetrics().recordPipelineTime(elapsed);
            total += elapsed;
            max = Math.max(max, elapsed);
            // Overwritten every pass, so only the last pass's count is logged.
            culled = result.culledEntityIds().size();
        }
        // Nanoseconds to milliseconds: a total of 250,000,000 ns over 100 passes logs avg 2.500
        // ms.
        LoggerUtil.info(String.format("[OptiCores Benchmark] %d passes, avg %.3f ms, max %.3f ms, culled %d of %d entities",
                PASSES, total / 1e6 / PASSES, max / 1e6, culled, snapshot.entityCount));
        // Appends one row to the file; CommandsTest expects the header plus one row after a fresh
        // benchmark.
        scheduler.exportMetrics(Paths.get("logs/opticore_bench.csv"));
    }

    private BenchmarkSuite() {}
}
