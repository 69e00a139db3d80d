/*
 * Tests a batch of snapshot indices chosen by CullingPipeline for line of sight from the camera to
 * each entity's stored position. It returns the ids of entities that OcclusionRaycaster reports as
 * blocked.
 */
package com.example.opticore.culling;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.List;
import java.util.concurrent.Callable;

import net.minecraft.class_243;

public record OcclusionTask(
        CullingSnapshot snapshot,
        List<Integer> entityIndices,
        long generation,
        int epoch
) implements Callable<IntOpenHashSet> {

    @Override
    public IntOpenHashSet call() {
        IntOpenHashSet occluded = new IntOpenHashSet();
        class_243 cameraPos = new class_243(
                snapshot.cameraX, snapshot.cameraY, snapshot.cameraZ);

        for (int i : entityIndices) {
            // Only the stored point is tested, not the entity's box.
            class_243 targetPos = new class_243(
                    snapshot.entityX[i],
                    snapshot.entityY[i],
                    snapshot.entityZ[i]);

            if (!OcclusionRaycaster.hasLineOfSight(cameraPos, targetPos)) {
                occluded.add(snapshot.entityIds[i]);
            }
        }
        return occluded;
    }
}
