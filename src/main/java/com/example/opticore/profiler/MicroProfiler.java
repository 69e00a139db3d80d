package com.example.opticore.profiler;

import java.lang.management.ManagementFactory;

/**
 * Rolling averages over recent samples of the work inside each client tick (frame time), the time
 * from one tick's start to the next (tick time) and chunk rebuild time, plus the JVM's allocation
 * rate.
 */
public final class MicroProfiler {
    /**
     * Each average covers at most the last 20 samples.
     */
    private static final int SAMPLES = 20;
    private static final long ALLOCATION_INTERVAL_NANOS = 1_000_000_000L;

    /** Bytes allocated by the JVM per second, in MB; refreshed about once a second by endTick. */
    public static volatile long allocationRateMbPerSec = 0;

    private static final Window FRAME = new Window();
    private static final Window TICK = new Window();
    private static final Window MESHING = new Window();

    /**
     * The first startTick has no earlier start, so it records no tick time.
     */
    private static boolean tickStarted = false;
    private static long tickStartNanos;
    private static boolean allocationSampled = false;
    private static long allocationSampleNanos;
    private static long allocatedBytes;

    public static void startTick(long nanos) {
        // Tick time runs from one start to the next, so it includes any idle gap between ticks.
        if (tickStarted) TICK.add(nanos - tickStartNanos);
        tickStarted = true;
        tickStartNanos = nanos;
    }

    public static void endTick(long nanos) {
        // Frame time covers only the span from this tick's start to its end.
        FRAME.add(nanos - tickStartNanos);
        // The first call only stores a baseline. Later calls refresh the rate once at least a
        // second has passed.
        if (!allocationSampled || nanos - allocationSampleNanos >= ALLOCATION_INTERVAL_NANOS) {
            // A total over all threads, taken from the JDK's extended thread bean.
            long bytes = ((com.sun.management.ThreadMXBean) ManagementFactory.getThreadMXBean()).getTotalThreadAllocatedBytes();
            if (allocationSampled) {
                double seconds = (nanos - allocationSampleNanos) / 1e9;
                // 200 MiB more over 2 s gives 100, with any fraction truncated.
                allocationRateMbPerSec = (long) ((bytes - allocatedBytes) / (1024.0 * 1024.0) / seconds);
            }
            allocationSampled = true;
            allocationSampleNanos = nanos;
            allocatedBytes = bytes;
        }
    }

    /** One chunk rebuild's duration, from MixinBuiltChunkTask. */
    public static void recordMeshingTime(long nanos) {
        MESHING.add(nanos);
    }

    public static double getAverageFrameTimeMs() {
        return FRAME.averageMs();
    }

    public static double getAverageTickTimeMs() {
        return TICK.averageMs();
    }

    public static double getAverageMeshingTimeMs() {
        return MESHING.averageMs();
    }

    /**
     * The last SAMPLES durations; synchronized since rebuild times may come from builder threads.
     */
    private static final class Window {
        private final long[] samples = new long[SAMPLES];
        private int count, next;

        synchronized void add(long nanos) {
            // Once all 20 slots are used, this overwrites the oldest sample.
            samples[next] = nanos;
            next = (next + 1) % SAMPLES;
            count = Math.min(count + 1, SAMPLES);
        }

        synchronized double averageMs() {
            long sum = 0;
            // Until the window fills, slots 0 to count-1 are exactly the ones written.
            for (int i = 0; i < count; i++) sum += samples[i];
            // No samples gives 0; samples of 10 ms and 20 ms give 15.0.
            return count == 0 ? 0 : sum / (double) count / 1_000_000.0;
        }
    }

    private MicroProfiler() {}
}
