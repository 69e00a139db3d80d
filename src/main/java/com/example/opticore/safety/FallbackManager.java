/*
 * Logs a fatal thread error together with its throwable and switches the given scheduler into
 * synchronous fallback mode.
 */
package com.example.opticore.safety;

import com.example.opticore.Opticore;
import com.example.opticore.scheduler.OptiCoreScheduler;

public final class FallbackManager {

    public static void handleCrash(String threadName, Throwable ex, OptiCoreScheduler scheduler) {
        Opticore.LOGGER.error("[OptiCores] Fatal error in thread '{}'. Entering fallback mode.", threadName, ex);
        // enterFallbackMode acts only the first time, so repeated crashes are counted once.
        scheduler.enterFallbackMode();
    }
}
