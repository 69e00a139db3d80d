/*
 * Computes one culling result from a snapshot in two phases on the scheduler's CPU workers. First,
 * entities and block entities are split into batches for parallel distance and frustum tasks, and
 * all of them are awaited. Then entities that survived and lie farther than distance 4 from the
 * camera are batched again for line-of-sight tests, and any hits join the culled set. The static
 * threshold methods, shared with the tasks, scale configured squared distances by the stutter,
 * chunk-loading and shader-pack flags.
 */
package com.example.opticore.culling;

import com.example.opticore.compat.OpticoreCompat;
import com.example.opticore.config.FastAccessConfig;
import com.example.opticore.scheduler.OptiCoreScheduler;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public final class CullingPipeline {

    public CullingResult compute(CullingSnapshot snapshot, long generation,
                                  int epoch, OptiCoreScheduler scheduler) {
        int cpuWorkers = Runtime.getRuntime().availableProcessors();
        // This is items per task, not a task count: with 8 processors each task covers 16 items.
        int batchSize = cpuWorkers * 2;

        // Ceiling division: 33 entities in batches of 16 give 3 batches, the last covering only
        // index 32. Zero entities give no batches.
        int entityBatches = (snapshot.entityCount + batchSize - 1) / batchSize;
        @SuppressWarnings("unchecked")
        CompletableFuture<IntOpenHashSet>[] entityFutures =
                (CompletableFuture<IntOpenHashSet>[]) new CompletableFuture[entityBatches];
        for (int i = 0; i < entityBatches; i++) {
            int start = i * batchSize;
            int end = Math.min(start + batchSize, snapshot.entityCount);
            entityFutures[i] = scheduler.submitCpuTask(
                    new EntityCullingTask(snapshot, start, end, generation, epoch));
        }

        int beBatches = (snapshot.blockEntityCount + batchSize - 1) / batchSize;
        @SuppressWarnings("unchecked")
        CompletableFuture<LongOpenHashSet>[] beFutures =
                (CompletableFuture<LongOpenHashSet>[]) new CompletableFuture[beBatches];
        for (int i = 0; i < beBatches; i++) {
            int start = i * batchSize;
            int end = Math.min(start + batchSize, snapshot.blockEntityCount);
            beFutures[i] = scheduler.submitCpuTask(
                    new BlockEntityCullingTask(snapshot, start, end, generation, epoch));
        }

        // Blocks the coordinator until every first-phase task finishes. A task's exception
        // surfaces here wrapped in a CompletionException.
        CompletableFuture.allOf(
                Stream.concat(Arrays.stream(entityFutures), Arrays.stream(beFutures))
                        .toArray(CompletableFuture[]::new)
        ).join();

        IntOpenHashSet nextEntityCulls = new IntOpenHashSet();
        for (CompletableFuture<IntOpenHashSet> f : entityFutures) {
            nextEntityCulls.addAll(f.join());
        }

        LongOpenHashSet nextBECulls = new LongOpenHashSet();
        for (CompletableFuture<LongOpenHashSet> f : beFutures) {
            nextBECulls.addAll(f.join());
        }

        // Holds snapshot indices rather than entity ids, so OcclusionTask can read positions
        // directly.
        List<Integer> occlusionCandidates = new ArrayList<>();
        for (int i = 0; i < snapshot.entityCount; i++) {
            int id = snapshot.entityIds[i];
            if (nextEntityCulls.contains(id)) continue;
            float dx = snapshot.entityX[i] - snapshot.cameraX;
            float dy = snapshot.entityY[i] - snapshot.cameraY;
            float dz = snapshot.entityZ[i] - snapshot.cameraZ;
            float distSq = dx * dx + dy * dy + dz * dz;
            // Entities within distance 4 (squared 16) skip the raycast and stay visible. An offset
            // of (3,2,2) gives 17 and is tested.
            if (distSq > 16.0f) occlusionCandidates.add(i);
        }

        if (!occlusionCandidates.isEmpty()) {
            int occBatches = (occlusionCandidates.size() + batchSize - 1) / batchSize;
            @SuppressWarnings("unchecked")
            CompletableFuture<IntOpenHashSet>[] occFutures =
                    (CompletableFuture<IntOpenHashSet>[]) new CompletableFuture[occBatches];
            for (int i = 0; i < occBatches; i++) {
                int start = i * batchSize;
                int end = Math.min(start + batchSize, occlusionCandidates.size());
                occFutures[i] = scheduler.submitCpuTask(
                        new OcclusionTask(snapshot,
                                occlusionCandidates.subList(start, end),
                                generation, epoch));
            }

            // Occlusion hits go into the same entity set, so the result does not record why an
            // entity was culled.
            CompletableFuture.allOf(occFutures).join();
            for (CompletableFuture<IntOpenHashSet> f : occFutures) {
                nextEntityCulls.addAll(f.join());
            }
        }

        return new CullingResult(nextEntityCulls, nextBECulls, generation, epoch);
    }

    /**
     * Returns a squared-distance limit. Worked case: a base of 4096 becomes 163.84 under stutter
     * risk, then 81.92 if chunk loading is also busy.
     */
    public static float getEntityThreshold(int type) {
        double base;
        switch (type) {
            case 0 -> base = FastAccessConfig.HOSTILE_MOB_DISTANCE_SQ;
            case 1 -> base = FastAccessConfig.ARMOR_STAND_DISTANCE_SQ;
            case 2 -> base = FastAccessConfig.DROPPED_ITEM_DISTANCE_SQ;
            case 3 -> base = FastAccessConfig.PASSIVE_MOB_DISTANCE_SQ;
            default -> base = FastAccessConfig.MISC_ENTITY_DISTANCE_SQ;
        }
        if (FastAccessConfig.isStutterRisk) base *= 0.04;
        if (FastAccessConfig.chunkLoadingBusy) base *= 0.5;
        if (FastAccessConfig.AGGRESSIVE_SHADER_CULLING && OpticoreCompat.isShaderPackActive()) {
            base *= FastAccessConfig.shaderCullMultiplier;
        }
        return (float) base;
    }

    public static float getBlockEntityThreshold(int typeKey) {
        // The type key itself is the base squared distance. Stutter risk caps it at 64 instead of
        // scaling it, so 1024 becomes 64, then 32 when chunk loading is busy.
        double base = typeKey;
        if (FastAccessConfig.isStutterRisk) base = Math.min(base, 64.0);
        if (FastAccessConfig.chunkLoadingBusy) base *= 0.5;
        if (FastAccessConfig.AGGRESSIVE_SHADER_CULLING && OpticoreCompat.isShaderPackActive()) {
            base *= FastAccessConfig.shaderCullMultiplier;
        }
        return (float) base;
    }
}
