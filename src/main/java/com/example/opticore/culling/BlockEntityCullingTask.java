/*
 * Scans one slice [start, end) of a snapshot's block entities and collects the packed positions of
 * those whose precomputed squared distance exceeds the threshold derived from their type key.
 */
package com.example.opticore.culling;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.concurrent.Callable;

public record BlockEntityCullingTask(
        CullingSnapshot snapshot,
        int start,
        int end,
        long generation,
        int epoch
) implements Callable<LongOpenHashSet> {

    @Override
    public LongOpenHashSet call() {
        LongOpenHashSet culled = new LongOpenHashSet();

        for (int i = start; i < end; i++) {
            float distSq = snapshot.blockEntityDistSq[i];
            int typeKey = snapshot.blockEntityTypes[i];
            float threshold = CullingPipeline.getBlockEntityThreshold(typeKey);
            // The test is strictly greater, so a block entity exactly at the threshold stays
            // visible.
            if (distSq > threshold) {
                culled.add(snapshot.blockEntityPackedPos[i]);
            }
        }
        return culled;
    }
}
