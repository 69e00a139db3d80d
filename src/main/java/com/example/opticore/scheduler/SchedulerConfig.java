/*
 * Holds mutable defaults for scheduler mode, CPU worker count and metrics debugging.
 */
package com.example.opticore.scheduler;

public final class SchedulerConfig {
    public SchedulerMode schedulerMode = SchedulerMode.PLATFORM;
    public int cpuWorkerCount = 0;
    public boolean debugSchedulerMetrics = false;
}
