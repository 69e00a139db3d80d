package com.example.opticore.util;

import com.example.opticore.config.ConfigManager;
import com.example.opticore.config.OpticoreConfigModel;
import com.example.opticore.culling.CullingManager;
import com.example.opticore.culling.CullingResult;
import com.example.opticore.render.RenderContextFactory;
import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.scheduler.SchedulerMetrics;
import com.example.opticore.scheduler.SchedulerMode;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

/**
 * Static state holder for the culling pipeline.
 * Owns the CullingManager singleton and exposes the latest CullingResult
 * as volatile fields.
 */
public final class CullWorker {

    // ── Output data ──
    // Replaced via volatile assignment; consumers get a consistent snapshot.
    public static volatile IntOpenHashSet culledEntityIds = new IntOpenHashSet();
    public static volatile LongOpenHashSet culledBlockEntityHashes = new LongOpenHashSet();

    // ── Lifecycle ──

    private static CullingManager manager;
    private static OptiCoreScheduler scheduler;

    /** Start the culling pipeline. */
    public static void start() {
        // Calling start twice keeps the existing manager and scheduler.
        if (manager != null) return; // Already started

        SchedulerMetrics metrics = new SchedulerMetrics();
        // Metrics are shared by the scheduler and manager so both report into one instance.
        scheduler = new OptiCoreScheduler(metrics, SchedulerMode.PLATFORM);

        manager = new CullingManager(
            RenderContextFactory.create(),
            scheduler,
            metrics
        );
        // Apply the saved scheduler mode and worker count
        reconfigureScheduler();
    }

    /** Stop the culling pipeline. */
    public static void stop() {
        // Shuts the scheduler down before dropping the references; after stop, tick,
        // reconfigureScheduler and the getters see null and do nothing.
        if (scheduler != null) scheduler.shutdown();
        manager = null;
        scheduler = null;
    }

    /** Get the scheduler instance. */
    public static OptiCoreScheduler getScheduler() { return scheduler; }

    /** Get the manager instance. */
    public static CullingManager getManager() { return manager; }

    /** Reconfigure the scheduler when config changes at runtime. */
    public static void reconfigureScheduler() {
        // Before start or after stop there is no scheduler, so config changes are ignored until
        // the next start.
        if (scheduler == null) return;
        OpticoreConfigModel cfg = ConfigManager.CONFIG;
        scheduler.reconfigure(cfg.schedulerMode, cfg.cpuWorkerCount);
    }

    /**
     * Called each client tick to drive the culling cadence and publish results.
     */
    public static void tick() {
        if (manager == null) return;

        // Advances the manager first so the result read next reflects this tick.
        manager.tick();

        // Publish results for consumers
        CullingResult result = manager.getCurrentResult();
        // With no result yet, the previously published sets stay in place.
        if (result != null) {
            // Each set is swapped in by one volatile write; the two writes are separate, so a
            // reader may briefly see a new entity set with the old block-entity set.
            culledEntityIds = result.culledEntityIds();
            culledBlockEntityHashes = result.culledBlockEntityHashes();
        }
    }

    /** Compatibility stub — no-op. */
    public static void registerBlockEntity(long posHash, double distSq, int typeKey) {
        // No-op: culledBlockEntityHashes is published from the culling result in tick()
    }
}
