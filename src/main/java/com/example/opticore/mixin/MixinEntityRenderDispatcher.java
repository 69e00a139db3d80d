/*
 * Cancels class_898's render call for entities that need not be drawn this frame, and never
 * touches players. An entity is skipped if its id is in CullWorker's async-culled set. Otherwise
 * it is skipped if it fails the frustum test for the current pass: the shadow frustum during a
 * shadow pass, the main frustum at other times. Each skip adds one to CullingTracker's per-frame
 * count.
 */
package com.example.opticore.mixin;

import com.example.opticore.compat.OpticoreCompat;
import com.example.opticore.util.CullWorker;
import com.example.opticore.util.CullingTracker;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 实体渲染剔除：
 * 在每个实体渲染前检查视锥体，不在视锥体内的实体直接跳过渲染。
 * 同时处理光影 Shadow Pass 的阴影裁剪。
 */
@Mixin(class_898.class)
public class MixinEntityRenderDispatcher {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private <E extends class_1297> void opticore$cullEntityRender(
            E entity, double x, double y, double z, float yaw, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {

        // 不剔除玩家
        if (entity instanceof class_1657) return;

        // Priority 1: Check if this entity was async-culled by CullWorker
        if (CullWorker.culledEntityIds.contains(entity.method_5628())) {
            CullingTracker.entitiesCulledThisFrame++;
            ci.cancel();
            return;
        }

        // === 光影 Shadow Pass 剔除 ===
        if (OpticoreCompat.isRenderingShadowPass()) {
            class_4604 shadowFrustum = OpticoreCompat.currentShadowFrustum;
            // With no frustum for this pass no test is possible, so the entity renders.
            if (shadowFrustum != null) {
                if (!shadowFrustum.method_23093(entity.method_5829())) {
                    CullingTracker.entitiesCulledThisFrame++;
                    ci.cancel();
                    return;
                }
            }
        } else {
            // === 主渲染 Pass 剔除 ===
            class_4604 frustum = OpticoreCompat.currentFrustum;
            if (frustum != null) {
                // currentFrustum is the one MixinLevelRenderer stores at the head of each level
                // render.
                if (!frustum.method_23093(entity.method_5829())) {
                    CullingTracker.entitiesCulledThisFrame++;
                    ci.cancel();
                    return;
                }
            }
        }
    }
}
