package com.example.opticore.util;

import net.minecraft.class_2338;

/**
 * Reusable object pools to reduce GC churn in hot paths.
 * All pooled objects are ThreadLocal to avoid contention.
 */
public class MemoryPools {

    // Reusable BlockPos for hot paths
    private static final ThreadLocal<class_2338.class_2339> MUTABLE_BLOCK_POS =
            ThreadLocal.withInitial(class_2338.class_2339::new);

    /**
     * Get a mutable BlockPos configured at the given coordinates.
     * MUST NOT be stored or retained across calls — single-use per invocation.
     */
    public static class_2338.class_2339 getMutablePos(int x, int y, int z) {
        // Returns the same thread-local object each call, so a second call on one thread
        // overwrites coordinates the caller may still hold.
        return MUTABLE_BLOCK_POS.get().method_10103(x, y, z);
    }
}
