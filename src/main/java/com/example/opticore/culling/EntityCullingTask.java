/*
 * Culls one batch [start, end) of a snapshot's entities. An entity's id is added when its squared
 * distance from the camera exceeds its type's threshold or, failing that, when its box lies wholly
 * behind any frustum plane. Tasks for different ranges only read the shared snapshot and write to
 * their own set.
 */
package com.example.opticore.culling;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.concurrent.Callable;

public record EntityCullingTask(
        CullingSnapshot snapshot,
        int start,
        int end,
        long generation,
        int epoch
) implements Callable<IntOpenHashSet> {

    @Override
    public IntOpenHashSet call() {
        IntOpenHashSet culled = new IntOpenHashSet();

        for (int i = start; i < end; i++) {
            float x = snapshot.entityX[i];
            float y = snapshot.entityY[i];
            float z = snapshot.entityZ[i];

            float dx = x - snapshot.cameraX;
            float dy = y - snapshot.cameraY;
            float dz = z - snapshot.cameraZ;
            float distSq = dx * dx + dy * dy + dz * dz;

            float threshold = CullingPipeline.getEntityThreshold(snapshot.entityTypes[i]);
            // The cheaper distance test runs first, and continue skips the plane loop for an
            // entity already culled.
            if (distSq > threshold) {
                culled.add(snapshot.entityIds[i]);
                continue;
            }

            if (isOutsideFrustum(i)) {
                culled.add(snapshot.entityIds[i]);
            }
        }
        return culled;
    }

    /**
     * The box is centred on the stored position on all three axes, so half the height lies below y
     * and half above.
     */
    private boolean isOutsideFrustum(int i) {
        float x = snapshot.entityX[i];
        float y = snapshot.entityY[i];
        float z = snapshot.entityZ[i];
        float hw = snapshot.entityWidth[i] * 0.5f;
        float hh = snapshot.entityHeight[i] * 0.5f;

        float minX = x - hw, maxX = x + hw;
        float minY = y - hh, maxY = y + hh;
        float minZ = z - hw, maxZ = z + hw;

        float[] planes = snapshot.frustumPlanes;
        for (int p = 0; p < 6; p++) {
            int offset = p * 4;
            float a = planes[offset];
            float b = planes[offset + 1];
            float c = planes[offset + 2];
            float d = planes[offset + 3];

            // Picks the box corner farthest along the plane normal; if even that corner is behind
            // the plane, the whole box is. Plane (1,0,0,-10) with maxX 9 gives -1, so the box is
            // outside.
            float px = a > 0 ? maxX : minX;
            float py = b > 0 ? maxY : minY;
            float pz = c > 0 ? maxZ : minZ;

            if ((a * px + b * py + c * pz + d) < 0) {
                return true;
            }
        }
        return false;
    }
}
