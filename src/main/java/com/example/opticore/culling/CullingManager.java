/*
 * Drives culling from the client tick. Each tick reads the camera state and, when the submission
 * throttle allows, fills a pooled snapshot with camera data and as many world entities as its
 * arrays hold. It then hands the snapshot to the dispatcher. Results, their age and world changes
 * pass straight through to the dispatcher.
 */
package com.example.opticore.culling;

import com.example.opticore.render.RenderContextProvider;
import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.scheduler.SchedulerMetrics;
import com.example.opticore.scheduler.SubmissionThrottle;

import net.minecraft.class_1295;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1421;
import net.minecraft.class_1429;
import net.minecraft.class_1480;
import net.minecraft.class_1511;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public final class CullingManager {
    private final RenderContextProvider renderContext;
    private final SnapshotPool snapshotPool;
    private final CullingDispatcher dispatcher;
    private final SubmissionThrottle throttle;

    public CullingManager(RenderContextProvider renderContext, OptiCoreScheduler scheduler, SchedulerMetrics metrics) {
        this.renderContext = renderContext;
        // Each of the two buffers holds 2048 entities, 1024 block entities and 512 chunks.
        this.snapshotPool = new SnapshotPool(2048, 1024, 512);
        this.dispatcher = new CullingDispatcher(scheduler, new CullingPipeline(), metrics);
        this.throttle = new SubmissionThrottle();
    }

    public void tick() {
        class_310 mc = class_310.method_1551();
        // Returns early while mc.field_1724 or mc.field_1687 is null; captureSnapshot iterates
        // field_1687 and relies on this check.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        float cx = renderContext.getCameraX();
        float cy = renderContext.getCameraY();
        float cz = renderContext.getCameraZ();
        float yaw = renderContext.getCameraYaw();
        float pitch = renderContext.getCameraPitch();
        int hash = renderContext.getVisibleChunkHash();

        // The throttle receives camera position, angles and the visible-chunk hash. When it
        // returns false, nothing is captured this tick.
        if (throttle.shouldSubmit(cx, cy, cz, yaw, pitch, hash)) {
            CullingSnapshot snapshot = captureSnapshot();
            dispatcher.submit(snapshot);
        }
    }

    private CullingSnapshot captureSnapshot() {
        CullingSnapshot snapshot = snapshotPool.getWriteBuffer();
        class_310 mc = class_310.method_1551();

        snapshot.cameraX = renderContext.getCameraX();
        snapshot.cameraY = renderContext.getCameraY();
        snapshot.cameraZ = renderContext.getCameraZ();
        snapshot.cameraYaw = renderContext.getCameraYaw();
        snapshot.cameraPitch = renderContext.getCameraPitch();
        snapshot.renderDistance = renderContext.getRenderDistance();

        int entityCount = 0;
        // Instances of class_1657, class_1295 and class_1511 are skipped before the capacity
        // check, so they never take a slot.
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity == null) continue;
            if (entity instanceof class_1657) continue;
            if (entity instanceof class_1295) continue;
            if (entity instanceof class_1511) continue;
            // Once every slot is filled, the remaining entities are left out of the snapshot and
            // so cannot be culled this round.
            if (entityCount >= snapshot.entityIds.length) break;
            snapshot.entityIds[entityCount] = entity.method_5628();
            snapshot.entityX[entityCount] = (float) entity.method_23317();
            snapshot.entityY[entityCount] = (float) entity.method_23318();
            snapshot.entityZ[entityCount] = (float) entity.method_23321();
            snapshot.entityWidth[entityCount] = entity.method_17681();
            snapshot.entityHeight[entityCount] = entity.method_17682();

            // The codes follow the legend on CullingSnapshot.entityTypes and select the threshold
            // in getEntityThreshold. The first matching check wins, and anything unmatched stays
            // 4.
            int type = 4;
            if (entity instanceof class_1588) type = 0;
            else if (entity instanceof class_1531) type = 1;
            else if (entity instanceof class_1542) type = 2;
            else if (entity instanceof class_1296
                    || entity instanceof class_1429
                    || entity instanceof class_1480
                    || entity instanceof class_1421) type = 3;
            snapshot.entityTypes[entityCount] = type;

            entityCount++;
        }
        snapshot.entityCount = entityCount;
        // Block entities are not gathered here. With a count of zero, the pipeline schedules no
        // block-entity batches.
        snapshot.blockEntityCount = 0;

        // Flips the pool so the next capture writes the other buffer. The returned read buffer is
        // this same snapshot and is ignored.
        snapshotPool.swapAndGetReadBuffer();
        return snapshot;
    }

    public CullingResult getCurrentResult() {
        return dispatcher.getCurrentResult();
    }

    public long getResultAgeNanos() {
        return dispatcher.getResultAgeNanos();
    }

    public void onWorldChanged() {
        dispatcher.onWorldChanged();
    }
}
