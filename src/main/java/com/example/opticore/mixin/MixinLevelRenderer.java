/*
 * Runs at the head of each class_761 render to prepare per-frame state. It sets chunkLoadingBusy
 * from the compile count, and sets isStutterRisk from the pending and upload counts parsed out of
 * method_3289's text. It then refreshes the compile budget and clears the culling and upload
 * counters. It ticks quality scaling, passes its shadow multiplier to the shadow culler, and
 * builds the frustum that MixinEntityRenderDispatcher tests entities against.
 */
package com.example.opticore.mixin;

import com.example.opticore.chunk.ChunkThrottleManager;
import com.example.opticore.chunk.DynamicQualityScaler;
import com.example.opticore.chunk.ShadowFrustumCuller;
import com.example.opticore.chunk.VBOUploadBudget;
import com.example.opticore.compat.OpticoreCompat;
import com.example.opticore.config.FastAccessConfig;
import com.example.opticore.util.CullingTracker;

import net.minecraft.class_4184;
import net.minecraft.class_4604;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 核心渲染管线改造：
 * 1. 在 render HEAD 重置每帧的区块编译/上传预算
 * 2. 创建视锥体用于实体裁剪
 * 3. 检测掉帧风险状态
 */
@Mixin(value = class_761.class, priority = 1500)
public abstract class MixinLevelRenderer {

    @Shadow
    public abstract String method_3289();

    @Inject(method = "render", at = @At("HEAD"), require = 0)
    private void opticore$resetChunkBudget(class_9779 deltaTracker, boolean renderChunks,
            class_4184 camera, class_757 gameRenderer, class_765 lightTexture, Matrix4f playerMatrix,
            Matrix4f frustumMatrix, CallbackInfo ci) {
        // 掉帧检测
        FastAccessConfig.chunkLoadingBusy = (ChunkThrottleManager.compilationsThisFrame > 0);

        if (FastAccessConfig.ENABLE_LOAD_STABILIZER) {
            // 使用 Shadow 直接获取缓冲区统计信息
            int pending = 0;
            int upload = 0;
            // Any parse failure is swallowed, leaving pending and upload at 0 or at the value
            // already parsed.
            try {
                String stats = this.method_3289();
                // 格式: ..., p: 55, u: 33, ...
                int pIdx = stats.indexOf("p: ");
                if (pIdx != -1) {
                    int pEnd = stats.indexOf(',', pIdx);
                    if (pEnd == -1)
                        pEnd = stats.length();
                    // For "p: 55, u: 33" pIdx points at 'p', pEnd at the next comma, and the text
                    // from pIdx + 3 to pEnd parses to 55; with no comma the number runs to the
                    // end.
                    pending = Integer.parseInt(stats.substring(pIdx + 3, pEnd).trim());
                }
                int uIdx = stats.indexOf("u: ");
                if (uIdx != -1) {
                    int uEnd = stats.indexOf(',', uIdx);
                    if (uEnd == -1)
                        uEnd = stats.length();
                    upload = Integer.parseInt(stats.substring(uIdx + 3, uEnd).trim());
                }
            } catch (Exception ignored) {
            }

            // 风险阈值：挂起或上传任务过多
            if (pending > 50 || upload > 50) {
                // Hysteresis: above 50 sets the flag, both below 10 clears it, and values in
                // between keep last frame's state, so counts of 55 then 30 stay at risk.
                FastAccessConfig.isStutterRisk = true;
            } else if (pending < 10 && upload < 10) {
                FastAccessConfig.isStutterRisk = false;
            }
        } else {
            FastAccessConfig.isStutterRisk = false;
        }

        // 1. Chunk 编译预算更新
        ChunkThrottleManager.updateBudget();
        ChunkThrottleManager.resetFrameCounter();

        // 2. 重置剔除统计与上传预算
        CullingTracker.reset();
        VBOUploadBudget.resetFrame();

        // 2.5. 动态画质调节 tick
        DynamicQualityScaler.tick();

        // 2.6. 更新光影 Shadow Pass 剔除参数
        ShadowFrustumCuller.setShadowDistanceCap(DynamicQualityScaler.getShadowDistanceMultiplier());
        ShadowFrustumCuller.invalidate();

        // 3. 存储视锥体，供 MixinEntityRenderDispatcher 使用
        OpticoreCompat.currentFrustum = new class_4604(playerMatrix, frustumMatrix);
        OpticoreCompat.currentFrustum.method_23088(camera.method_19326().field_1352,
                camera.method_19326().field_1351, camera.method_19326().field_1350);
    }
}
