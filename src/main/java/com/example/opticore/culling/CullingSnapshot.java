/*
 * Preallocated structure-of-arrays culling input: parallel entity and block-entity arrays sized at
 * construction, plus camera state, frustum planes and visible chunks. Index i in every entity
 * array describes the same entity. Only indices below entityCount, blockEntityCount or
 * visibleChunkCount hold current data, since reset clears just the counts.
 */
package com.example.opticore.culling;

public final class CullingSnapshot {
    public final int[] entityIds;
    public final float[] entityX;
    public final float[] entityY;
    public final float[] entityZ;
    public final float[] entityWidth;
    public final float[] entityHeight;
    public final int[] entityTypes; // 0=HOSTILE 1=ARMOR_STAND 2=DROPPED_ITEM 3=PASSIVE 4=MISC
    public int entityCount;

    public final long[] blockEntityPackedPos;
    /**
     * Read as-is by BlockEntityCullingTask rather than derived from the camera position.
     */
    public final float[] blockEntityDistSq;
    public final int[] blockEntityTypes; // type key, used as the base squared-distance threshold
    public int blockEntityCount;

    public float cameraX, cameraY, cameraZ;
    public float cameraYaw, cameraPitch;
    /**
     * Entity culling treats a*x+b*y+c*z+d below zero as outside, so plane normals must point into
     * the frustum.
     */
    public final float[] frustumPlanes; // six planes of a,b,c,d = 24 floats
    public final long[] visibleChunkPositions;
    public int visibleChunkCount;

    public long generation;
    public int epoch;
    public long captureTimestampNanos;
    public int renderDistance;
    public long clientTick;

    public CullingSnapshot(int maxEntities, int maxBlockEntities, int maxChunks) {
        entityIds = new int[maxEntities];
        entityX = new float[maxEntities];
        entityY = new float[maxEntities];
        entityZ = new float[maxEntities];
        entityWidth = new float[maxEntities];
        entityHeight = new float[maxEntities];
        entityTypes = new int[maxEntities];
        blockEntityPackedPos = new long[maxBlockEntities];
        blockEntityDistSq = new float[maxBlockEntities];
        blockEntityTypes = new int[maxBlockEntities];
        frustumPlanes = new float[6 * 4];
        visibleChunkPositions = new long[maxChunks];
    }

    /**
     * Array contents and camera fields are left untouched; the counts alone bound what readers
     * use.
     */
    public void reset() {
        entityCount = 0;
        blockEntityCount = 0;
        visibleChunkCount = 0;
    }
}
