/*
 * Decides whether a new submission is due by comparing the camera state and visible-chunk hash
 * with the values saved at the last accepted submission. A submission is always accepted after 200
 * ms and always refused within 16 ms, and between those limits it is accepted only when something
 * has changed beyond a threshold. Each accepted call overwrites the saved state.
 */
package com.example.opticore.scheduler;

public final class SubmissionThrottle {

    /**
     * These fields hold the state from the last accepted submission, not the last call, so small
     * drifts add up until one of them crosses a threshold.
     */
    private float lastCameraX, lastCameraY, lastCameraZ;
    private float lastCameraYaw, lastCameraPitch;
    private long lastSubmitTimeNanos;
    private int lastVisibleChunkHash;

    private static final float POSITION_THRESHOLD = 0.01f;
    private static final float ROTATION_THRESHOLD = 0.5f;
    private static final long MIN_INTERVAL_NANOS = 16_000_000L; // ~60 FPS
    private static final long MAX_INTERVAL_NANOS = 200_000_000L; // Idle rate

    public boolean shouldSubmit(float cameraX, float cameraY, float cameraZ,
                                float cameraYaw, float cameraPitch, int visibleChunkHash) {
        long now = System.nanoTime();
        long elapsed = now - lastSubmitTimeNanos;

        // Force submit if idle timeout reached
        if (elapsed >= MAX_INTERVAL_NANOS) {
            update(cameraX, cameraY, cameraZ, cameraYaw, cameraPitch, visibleChunkHash, now);
            return true;
        }

        // Soft minimum deadline to prevent busy loop
        if (elapsed < MIN_INTERVAL_NANOS) {
            return false;
        }

        // Position deltas above 0.01 or angle deltas above 0.5 count as movement: a yaw change of
        // 0.4 is ignored, while a change of 0.6 triggers a submission.
        boolean cameraMoved =
            Math.abs(cameraX - lastCameraX) > POSITION_THRESHOLD ||
            Math.abs(cameraY - lastCameraY) > POSITION_THRESHOLD ||
            Math.abs(cameraZ - lastCameraZ) > POSITION_THRESHOLD ||
            Math.abs(cameraYaw - lastCameraYaw) > ROTATION_THRESHOLD ||
            Math.abs(cameraPitch - lastCameraPitch) > ROTATION_THRESHOLD;

        // Any difference in the hash counts as a change, whatever its size.
        boolean chunksChanged = visibleChunkHash != lastVisibleChunkHash;

        if (cameraMoved || chunksChanged) {
            update(cameraX, cameraY, cameraZ, cameraYaw, cameraPitch, visibleChunkHash, now);
            return true;
        }

        return false;
    }

    private void update(float cx, float cy, float cz, float yaw, float pitch, int hash, long time) {
        lastCameraX = cx;
        lastCameraY = cy;
        lastCameraZ = cz;
        lastCameraYaw = yaw;
        lastCameraPitch = pitch;
        lastVisibleChunkHash = hash;
        lastSubmitTimeNanos = time;
    }
}
