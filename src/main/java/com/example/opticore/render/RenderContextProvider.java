/*
 * Declares the camera, frustum, visible-chunk and render-distance queries that each render backend
 * answers.
 */
package com.example.opticore.render;

public interface RenderContextProvider {
    void captureFrustumPlanes(float[] out);
    float getCameraX();
    float getCameraY();
    float getCameraZ();
    float getCameraYaw();
    float getCameraPitch();
    int captureVisibleChunkPositions(long[] outPositions, int maxCount);
    int getVisibleChunkHash();
    int getRenderDistance();
}
