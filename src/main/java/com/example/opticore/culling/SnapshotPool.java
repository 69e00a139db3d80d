/*
 * Double buffer of two equally sized snapshots. getWriteBuffer resets and returns the current
 * buffer, and swapAndGetReadBuffer returns that same buffer while switching to the other one.
 * Successive captures therefore alternate between the two buffers.
 */
package com.example.opticore.culling;

public final class SnapshotPool {
    private final CullingSnapshot bufferA;
    private final CullingSnapshot bufferB;
    /**
     * A plain, unsynchronized flag.
     */
    private boolean useA = true;

    public SnapshotPool(int maxEntities, int maxBlockEntities, int maxChunks) {
        bufferA = new CullingSnapshot(maxEntities, maxBlockEntities, maxChunks);
        bufferB = new CullingSnapshot(maxEntities, maxBlockEntities, maxChunks);
    }

    public CullingSnapshot getWriteBuffer() {
        CullingSnapshot buffer = useA ? bufferA : bufferB;
        buffer.reset();
        return buffer;
    }

    public CullingSnapshot swapAndGetReadBuffer() {
        CullingSnapshot readBuffer = useA ? bufferA : bufferB;
        useA = !useA;
        return readBuffer;
    }
}
