package com.example.opticore.config;

import com.example.opticore.scheduler.SchedulerMode;

/**
 * Gson-serialized form of opticore.json; field names are the JSON keys, so renaming one drops
 * saved values for it.
 */
public class OpticoreConfigModel {
    // General Culling Settings (Non-LOD)
    public int passiveMobDistanceSq = 4096; // 64 blocks default
    public int hostileMobDistanceSq = 4096; // 64 blocks default
    public int armorStandDistanceSq = 1024; // 32 blocks default
    public int droppedItemDistanceSq = 1024; // 32 blocks default
    public int miscEntityDistanceSq = 4096; // 64 blocks default
    public int storageDistanceSq = 4096; // 64 blocks default
    public int decorativeDistanceSq = 4096; // 64 blocks default
    public int machineDistanceSq = 4096; // 64 blocks default

    // Particle Culling Settings
    public boolean aggressiveParticleCulling = true;

    // Animation Suppression Settings
    public boolean disableDistantAnimations = true;

    // Shadow Management Settings
    public boolean disableDistantShadows = true;

    // Shader Culling Settings
    public boolean aggressiveShaderCulling = true;
    public CullMode shaderCullMode = CullMode.AUTO;
    /**
     * Used only in MANUAL mode; clamped to 0..100 when cached, then cull multiplier is 1 minus
     * percentage/100.
     */
    public int manualShaderCullPercentage = 25;

    // Chunk Update Throttling Settings
    public boolean enableLoadStabilizer = true;
    /**
     * Copied into the throttle caches without a range check.
     */
    public int chunkUpdatesResting = 10;
    public int chunkUpdatesSprinting = 4;
    public int chunkUpdatesElytra = 1;

    // Debug Settings
    public boolean debugMode = false;

    // Culling Distance Settings
    public int itemFrame2DDistance = 12;

    // Scheduler settings
    public SchedulerMode schedulerMode = SchedulerMode.PLATFORM;
    public int cpuWorkerCount = 0;
    public boolean debugSchedulerMetrics = false;
}
