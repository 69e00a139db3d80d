/*
 * Coalesces culling snapshots so at most one pipeline run is in flight, and publishes the newest
 * result. submit stores the snapshot as the single pending request, replacing any unprocessed one,
 * and schedules a coordinator job only when none is active. runPipeline takes the pending request
 * and drops it if the world epoch changed or a newer generation is already published. Otherwise it
 * computes, rechecks the epoch and publishes through a compare-and-set on the published
 * generation. onWorldChanged bumps the epoch and clears pending and published state, so work
 * captured under the old epoch is discarded at either check.
 */
package com.example.opticore.culling;

import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.scheduler.SchedulerMetrics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class CullingDispatcher {

    /**
     * Records the epoch at submit time so a run can tell whether the world changed while it was
     * queued or computing.
     */
    private record Pending(long generation, int epoch, CullingSnapshot snapshot) {}

    private final AtomicLong requestGeneration = new AtomicLong();
    /**
     * Highest generation published so far. 0 means nothing has been published since construction
     * or the last world change; request generations start at 1.
     */
    private final AtomicLong publishedGeneration = new AtomicLong();
    private final AtomicLong lastPublishedNanos = new AtomicLong();
    private final AtomicInteger worldEpoch = new AtomicInteger();

    private final AtomicReference<Pending> latest = new AtomicReference<>();

    private final AtomicReference<CullingResult> latestResult = new AtomicReference<>();
    /**
     * True while a coordinator job is scheduled or running, which keeps runs from overlapping.
     */
    private final AtomicBoolean pipelineActive = new AtomicBoolean(false);

    private final OptiCoreScheduler scheduler;
    private final CullingPipeline pipeline;
    private final SchedulerMetrics metrics;

    public CullingDispatcher(OptiCoreScheduler scheduler, CullingPipeline pipeline, SchedulerMetrics metrics) {
        this.scheduler = scheduler;
        this.pipeline = pipeline;
        this.metrics = metrics;
    }

    public void onWorldChanged() {
        worldEpoch.incrementAndGet();
        latest.set(null);
        latestResult.set(null);
        // Reset so the first result in the new world can publish, whatever its generation.
        publishedGeneration.set(0);
        metrics.worldEpochChanges.increment();
    }

    public void submit(CullingSnapshot snapshot) {
        long generation = requestGeneration.incrementAndGet();
        // Only the newest snapshot is kept; a replaced one is never computed.
        Pending old = latest.getAndSet(new Pending(generation, worldEpoch.get(), snapshot));
        if (old != null) metrics.snapshotsReplaced.increment();
        metrics.snapshotsCaptured.increment();
        dispatchIfIdle();
    }

    private void dispatchIfIdle() {
        // The compare-and-set lets one caller schedule the coordinator. Other callers rely on the
        // running job re-dispatching from its finally block.
        if (pipelineActive.compareAndSet(false, true)) {
            scheduler.executeCoordinator(this::runPipeline);
        }
    }

    private void runPipeline() {
        try {
            Pending pending = latest.getAndSet(null);
            if (pending == null) return;

            if (pending.epoch() != worldEpoch.get()) {
                metrics.pipelinesDiscarded.increment();
                return;
            }

            // Example: pending generation 5 is dropped when 7 is already published.
            if (pending.generation() <= publishedGeneration.get()) {
                metrics.pipelinesDiscarded.increment();
                return;
            }

            metrics.pipelinesStarted.increment();
            long startNanos = System.nanoTime();

            CullingResult result = pipeline.compute(
                    pending.snapshot(), pending.generation(),
                    pending.epoch(), scheduler);

            long elapsed = System.nanoTime() - startNanos;
            metrics.recordPipelineTime(elapsed);

            // A null result returns without being counted as discarded.
            if (result == null) return;

            if (pending.epoch() != worldEpoch.get()) {
                metrics.pipelinesDiscarded.increment();
                return;
            }

            publishIfNewer(pending.generation(), result);
        } finally {
            // The flag is cleared before latest is checked. A snapshot submitted as the run ends
            // is then picked up either here or by its own submit's dispatchIfIdle.
            pipelineActive.set(false);
            if (latest.get() != null) dispatchIfIdle();
        }
    }

    private void publishIfNewer(long generation, CullingResult result) {
        long current;
        // Retries if another publisher raises the generation between the read and the
        // compare-and-set. An equal or older generation is counted as stale and dropped.
        do {
            current = publishedGeneration.get();
            if (generation <= current) {
                metrics.staleResultsDiscarded.increment();
                return;
            }
        } while (!publishedGeneration.compareAndSet(current, generation));

        latestResult.set(result);
        lastPublishedNanos.set(System.nanoTime());
        metrics.pipelinesCompleted.increment();
    }

    public CullingResult getCurrentResult() {
        return latestResult.get();
    }

    /**
     * lastPublishedNanos starts at 0 and is not reset on world change. Before any publish, the
     * value is the raw nanoTime reading rather than an age.
     */
    public long getResultAgeNanos() {
        return System.nanoTime() - lastPublishedNanos.get();
    }
}
