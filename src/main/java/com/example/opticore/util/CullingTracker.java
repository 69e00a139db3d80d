package com.example.opticore.util;

/**
 * Counts the entities skipped at render time in the current frame; reset at the head of each level
 * render.
 */
public final class CullingTracker {
    /**
     * A plain int counting entities skipped since the last reset.
     */
    public static int entitiesCulledThisFrame = 0;

    public static void reset() {
        entitiesCulledThisFrame = 0;
    }

    private CullingTracker() {}
}
