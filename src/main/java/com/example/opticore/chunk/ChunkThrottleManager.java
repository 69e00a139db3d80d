package com.example.opticore.chunk;

import com.example.opticore.config.FastAccessConfig;

import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Picks each frame's chunk-update budget from how the player moves, and counts the compilations
 * finished in the frame.
 */
public final class ChunkThrottleManager {
    /**
     * Raised by VBOUploadBudget.recordUpload and zeroed only by resetFrameCounter.
     */
    public static int compilationsThisFrame = 0;
    /** Chunk updates allowed this frame, picked by updateBudget. */
    static int budgetThisFrame = FastAccessConfig.CHUNK_UPDATES_RESTING;

    /**
     * Elytra flight wins over sprinting; with no player the resting budget applies.
     */
    public static void updateBudget() {
        class_746 player = class_310.method_1551().field_1724;
        // The first matching check wins, so a player meeting both conditions gets the ELYTRA
        // budget.
        if (player != null && player.method_6128()) {
            budgetThisFrame = FastAccessConfig.CHUNK_UPDATES_ELYTRA;
        } else if (player != null && player.method_5624()) {
            budgetThisFrame = FastAccessConfig.CHUNK_UPDATES_SPRINTING;
        } else {
            budgetThisFrame = FastAccessConfig.CHUNK_UPDATES_RESTING;
        }
    }

    /**
     * Leaves budgetThisFrame as it is until the next updateBudget.
     */
    public static void resetFrameCounter() {
        compilationsThisFrame = 0;
    }

    private ChunkThrottleManager() {}
}
