/*
 * Selects the coordinator executor: PLATFORM uses a single platform thread, and
 * VIRTUAL_COORDINATOR starts one virtual thread per task.
 */
package com.example.opticore.scheduler;

public enum SchedulerMode {
    PLATFORM,
    VIRTUAL_COORDINATOR
}
