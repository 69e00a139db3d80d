/*
 * Instruments the rebuild task's render method. It measures each call's elapsed nanoseconds for
 * the profiler and replaces each BlockPos construction inside it with a reused mutable position
 * from MeshObjectPool. require = 0 on each injection lets the mixin load even if a target is
 * absent.
 */
package com.example.opticore.mixin;

import com.example.opticore.profiler.MicroProfiler;
import com.example.opticore.util.MeshObjectPool;

import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.render.chunk.ChunkBuilder$BuiltChunk$RebuildTask")
public class MixinBuiltChunkTask {

    /**
     * Held per task instance: written at HEAD and read at RETURN of the same render call.
     */
    @Unique
    private long opticore$meshingStartNanos;

    /**
     * Times each rebuild from head to return and hands the duration to the profiler's meshing
     * average.
     */
    @Inject(method = "render", at = @At("HEAD"), require = 0)
    private void opticore$startMeshingTimer(CallbackInfo ci) {
        opticore$meshingStartNanos = System.nanoTime();
    }

    @Inject(method = "render", at = @At("RETURN"), require = 0)
    private void opticore$recordMeshingTime(CallbackInfo ci) {
        MicroProfiler.recordMeshingTime(System.nanoTime() - opticore$meshingStartNanos);
    }

    // 拦截区块编译任务中频繁创建 BlockPos 的地方
    @Redirect(method = "render", at = @At(value = "NEW", target = "net/minecraft/util/math/BlockPos"), require = 0)
    private class_2338 opticore$redirectBlockPosAllocation(int x, int y, int z) {
        // Counts one avoided allocation, then sets the pooled position to x, y, z and returns it
        // in place of a new object.
        MeshObjectPool.recordReuse();
        return MeshObjectPool.getMutableBlockPos().method_10103(x, y, z);
    }
}
