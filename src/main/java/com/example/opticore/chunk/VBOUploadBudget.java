package com.example.opticore.chunk;

/**
 * Caps one frame's chunk uploads at the budget ChunkThrottleManager picked for that frame.
 */
public final class VBOUploadBudget {
    private static int uploadsThisFrame = 0;

    public static boolean canUpload() {
        // A budget of 0 blocks every upload, and uploads stop once the count equals the budget.
        return uploadsThisFrame < ChunkThrottleManager.budgetThisFrame;
    }

    /**
     * Each upload also counts as a finished compilation, which the next frame's head reads as
     * chunk loading busy.
     */
    public static void recordUpload() {
        uploadsThisFrame++;
        ChunkThrottleManager.compilationsThisFrame++;
    }

    /**
     * The compilation counter is zeroed separately, by ChunkThrottleManager.resetFrameCounter.
     */
    public static void resetFrame() {
        uploadsThisFrame = 0;
    }

    private VBOUploadBudget() {}
}
