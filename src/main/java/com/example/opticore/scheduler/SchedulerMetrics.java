/*
 * Collects scheduler counters and pipeline timings, and renders them as readable text or as a CSV
 * row. Counters use LongAdder, so many threads can increment them cheaply, and sum() reads each
 * one separately, which means the values in a single report are not taken at one common instant.
 * Pipeline times are stored in nanoseconds and reported in milliseconds.
 */
package com.example.opticore.scheduler;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class SchedulerMetrics {

    public final LongAdder snapshotsCaptured = new LongAdder();
    public final LongAdder snapshotsReplaced = new LongAdder();
    public final LongAdder pipelinesStarted = new LongAdder();
    public final LongAdder pipelinesCompleted = new LongAdder();
    public final LongAdder pipelinesDiscarded = new LongAdder();
    public final LongAdder staleResultsDiscarded = new LongAdder();
    public final LongAdder worldEpochChanges = new LongAdder();
    public final LongAdder fallbackCount = new LongAdder();
    public final LongAdder submissionThrottleSkipCount = new LongAdder();

    /**
     * Holds a running average in which each new sample carries half the weight, not a mean over
     * all samples.
     */
    private final AtomicLong avgPipelineTime = new AtomicLong();
    private final AtomicLong maxPipelineTime = new AtomicLong();

    public void recordPipelineTime(long nanos) {
        // accumulateAndGet applies max atomically, so the largest time seen is kept.
        maxPipelineTime.accumulateAndGet(nanos, Math::max);
        long currentAvg = avgPipelineTime.get();
        // A stored 0 counts as having no samples yet, so the first sample is taken as it is:
        // starting from 0, a sample of 4,000,000 ns stores 4,000,000, and a second sample of
        // 2,000,000 ns gives (4,000,000 + 2,000,000) / 2 = 3,000,000.
        avgPipelineTime.set(currentAvg == 0 ? nanos : (currentAvg + nanos) / 2);
    }

    public long getAvgPipelineTime() { return avgPipelineTime.get(); }
    public long getMaxPipelineTime() { return maxPipelineTime.get(); }

    public void incrementFallbackCount() {
        fallbackCount.increment();
    }

    @Override
    public String toString() {
        return String.format(
            "OptiCores Scheduler Metrics:%n" +
            "  Snapshots Captured: %d%n" +
            "  Snapshots Replaced: %d%n" +
            "  Pipelines Started: %d%n" +
            "  Pipelines Completed: %d%n" +
            "  Pipelines Discarded: %d%n" +
            "  Stale Results Discarded: %d%n" +
            "  World Epoch Changes: %d%n" +
            "  Fallback Count: %d%n" +
            "  Throttle Skip Count: %d%n" +
            "  Avg Pipeline Time: %.2f ms%n" +
            "  Max Pipeline Time: %.2f ms",
            snapshotsCaptured.sum(),
            snapshotsReplaced.sum(),
            pipelinesStarted.sum(),
            pipelinesCompleted.sum(),
            pipelinesDiscarded.sum(),
            staleResultsDiscarded.sum(),
            worldEpochChanges.sum(),
            fallbackCount.sum(),
            submissionThrottleSkipCount.sum(),
            avgPipelineTime.get() / 1_000_000.0,
            maxPipelineTime.get() / 1_000_000.0
        );
    }

    public String toCsvRow() {
        // The columns appear in the same order as getCsvHeader, and exportMetrics writes the
        // header before the first row.
        return String.format(
            "%d,%d,%d,%d,%d,%d,%d,%d,%d,%.2f,%.2f",
            snapshotsCaptured.sum(),
            snapshotsReplaced.sum(),
            pipelinesStarted.sum(),
            pipelinesCompleted.sum(),
            pipelinesDiscarded.sum(),
            staleResultsDiscarded.sum(),
            worldEpochChanges.sum(),
            fallbackCount.sum(),
            submissionThrottleSkipCount.sum(),
            avgPipelineTime.get() / 1_000_000.0,
            maxPipelineTime.get() / 1_000_000.0
        );
    }

    public String getCsvHeader() {
        return "snapshotsCaptured,snapshotsReplaced,pipelinesStarted,pipelinesCompleted,pipelinesDiscarded,staleResultsDiscarded,worldEpochChanges,fallbackCount,throttleSkipCount,avgPipelineTimeMs,maxPipelineTimeMs";
    }
}
