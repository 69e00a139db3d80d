package com.mojang.blaze3d;

/**
 * Test helper: runs a task beneath a frame of a render-thread class, as the game's renderer would.
 */
public final class RenderThreadCall {
    /**
     * Runs the task at once on the calling thread, under this method's frame.
     */
    public static void run(Runnable task) {
        task.run();
    }
}
