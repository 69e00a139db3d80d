/*
 * Cancels class_1308's tickNewAi for nine of every ten values of field_6012. This happens only
 * when method_5968 is null, navigation is idle, and method_5765 and method_60953 are both false.
 * If any one of these conditions fails, the AI runs every tick.
 */
package com.example.opticore.mixin;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 实体 AI 降频：
 * 对于没有目标且无需立即反应的怪物，每 10 tick 才执行一次高耗 AI。
 */
@Mixin(class_1308.class)
public class MixinMobEntity {
    @Inject(method = "tickNewAi", at = @At("HEAD"), cancellable = true)
    private void opticore$throttleAi(CallbackInfo ci) {
        class_1308 mob = (class_1308)(Object)this;
        
        // 如果没有目标、导航空闲、未骑乘且满足其余条件
        // 则在非活跃 tick (90%) 跳过 AI 计算
        if (mob.field_6012 % 10 != 0 && mob.method_5968() == null && mob.method_5942().method_6357() && !mob.method_5765() && !mob.method_60953()) {
            ci.cancel();
        }
    }
}
