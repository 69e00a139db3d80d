/*
 * Mirrors ConfigManager.CONFIG into plain static fields that other code can read directly.
 * updateCache copies every setting and derives two values: the shader cull multiplier and the
 * squared item frame distance. checkInit runs updateCache only on its first call, while later
 * config changes need an explicit updateCache. isStutterRisk and chunkLoadingBusy are never
 * written here.
 */
package com.example.opticore.config;

import com.example.opticore.scheduler.SchedulerMode;

public class FastAccessConfig {
    // Default values; overwritten from ConfigManager.CONFIG by updateCache().
    public static int PASSIVE_MOB_DISTANCE_SQ = 4096;
    public static int HOSTILE_MOB_DISTANCE_SQ = 4096;
    public static int ARMOR_STAND_DISTANCE_SQ = 1024;
    public static int DROPPED_ITEM_DISTANCE_SQ = 1024;
    public static int MISC_ENTITY_DISTANCE_SQ = 4096;
    public static int STORAGE_DISTANCE_SQ = 4096;
    public static int DECORATIVE_DISTANCE_SQ = 4096;
    public static int MACHINE_DISTANCE_SQ = 4096;

    // Chunk update throttling limits
    public static int CHUNK_UPDATES_RESTING = 10;
    public static int CHUNK_UPDATES_SPRINTING = 4;
    public static int CHUNK_UPDATES_ELYTRA = 1;

    // Load Stabilizer flag
    public static boolean ENABLE_LOAD_STABILIZER = true;

    /**
     * Not assigned by updateCache; it keeps its value until other code writes it.
     */
    public static boolean isStutterRisk = false;

    /**
     * Set by updateCache but never read here; checkInit tracks initialized instead.
     */
    private static boolean isInitialized = false;

    public static boolean AGGRESSIVE_PARTICLE_CULLING = true;
    public static boolean DISABLE_DISTANT_ANIMATIONS = true;
    public static boolean DISABLE_DISTANT_SHADOWS = true;
    public static boolean AGGRESSIVE_SHADER_CULLING = true;
    /**
     * The default matches the manual default of 25 percent: 1 - 25/100 = 0.75.
     */
    public static double shaderCullMultiplier = 0.75;

    public static boolean DEBUG_MODE = false;

    /**
     * The default is 12 squared, matching the model's default itemFrame2DDistance of 12.
     */
    public static int ITEM_FRAME_2D_DISTANCE_SQ = 144;

    public static SchedulerMode SCHEDULER_MODE = SchedulerMode.PLATFORM;
    public static int CPU_WORKER_COUNT = 0;
    public static boolean DEBUG_SCHEDULER_METRICS = false;

    /**
     * Volatile, so a write from one thread is seen by readers on others.
     */
    public static volatile boolean chunkLoadingBusy = false;
    public static boolean initialized = false;

    /**
     * Not synchronized, so two threads making the first call can both run updateCache.
     */
    public static void checkInit() {
        if (!initialized) {
            updateCache();
            initialized = true;
        }
    }

    public static void updateCache() {
        OpticoreConfigModel model = ConfigManager.CONFIG;
        // Distance thresholds are squared block distances copied without clamping; 4096
        // corresponds to 64 blocks.
        PASSIVE_MOB_DISTANCE_SQ = model.passiveMobDistanceSq;
        HOSTILE_MOB_DISTANCE_SQ = model.hostileMobDistanceSq;
        ARMOR_STAND_DISTANCE_SQ = model.armorStandDistanceSq;
        DROPPED_ITEM_DISTANCE_SQ = model.droppedItemDistanceSq;
        MISC_ENTITY_DISTANCE_SQ = model.miscEntityDistanceSq;
        STORAGE_DISTANCE_SQ = model.storageDistanceSq;
        DECORATIVE_DISTANCE_SQ = model.decorativeDistanceSq;
        MACHINE_DISTANCE_SQ = model.machineDistanceSq;
        AGGRESSIVE_PARTICLE_CULLING = model.aggressiveParticleCulling;
        DISABLE_DISTANT_ANIMATIONS = model.disableDistantAnimations;
        DISABLE_DISTANT_SHADOWS = model.disableDistantShadows;
        AGGRESSIVE_SHADER_CULLING = model.aggressiveShaderCulling;
        // Manual mode uses the configured percentage; auto mode scales with the CPU thread count.
        var mode = model.shaderCullMode != null ? model.shaderCullMode : CullMode.AUTO;
        // A null mode counts as AUTO. In manual mode, 40 gives 1 - 0.40 = 0.6, 150 clamps to 100
        // and gives 0.0, and -5 clamps to 0 and gives 1.0.
        shaderCullMultiplier = 1.0 - ((mode == CullMode.MANUAL)
                ? Math.max(0, Math.min(100, model.manualShaderCullPercentage))
                : CullMode.computeAutoPercentage()) / 100.0;

        // Chunk throttler cache
        CHUNK_UPDATES_RESTING = model.chunkUpdatesResting;
        CHUNK_UPDATES_SPRINTING = model.chunkUpdatesSprinting;
        CHUNK_UPDATES_ELYTRA = model.chunkUpdatesElytra;
        
        // Cache Load Stabilizer flag
        ENABLE_LOAD_STABILIZER = model.enableLoadStabilizer;
        isInitialized = true;

        DEBUG_MODE = model.debugMode;

        // Clamp the item frame distance to 0..64 blocks, then square it.
        int d = Math.max(0, Math.min(64, model.itemFrame2DDistance));
        // An input of 12 gives 144, 100 clamps to 64 and gives 4096, and any negative value gives
        // 0.
        ITEM_FRAME_2D_DISTANCE_SQ = d * d;

        SCHEDULER_MODE = model.schedulerMode;
        CPU_WORKER_COUNT = model.cpuWorkerCount;
        DEBUG_SCHEDULER_METRICS = model.debugSchedulerMetrics;
    }
}
