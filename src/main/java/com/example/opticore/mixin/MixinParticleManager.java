/*
 * When aggressive culling is on, removes and stops ticking any particle more than 48 blocks from
 * the player, or more than 24 while isStutterRisk is set. Distances are compared squared, which
 * avoids a square root: a particle 30 blocks away gives 900, above 576 but below 2304, so it is
 * dropped only under stutter risk.
 */
package com.example.opticore.mixin;

import com.example.opticore.config.FastAccessConfig;

import net.minecraft.class_310;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public class MixinParticleManager {
    @Inject(method = "tickParticle", at = @At("HEAD"), cancellable = true)
    private void opticore$cullParticleTick(class_703 particle, CallbackInfo ci) {
        if (!FastAccessConfig.AGGRESSIVE_PARTICLE_CULLING) return;
        
        class_310 mc = class_310.method_1551();
        // With no player there is no reference point, so every particle ticks normally.
        if (mc.field_1724 == null) return;
        
        double px = particle.method_3064().method_1005().field_1352;
        double py = particle.method_3064().method_1005().field_1351;
        double pz = particle.method_3064().method_1005().field_1350;
        
        double dx = mc.field_1724.method_23317() - px;
        double dy = mc.field_1724.method_23318() - py;
        double dz = mc.field_1724.method_23321() - pz;
        
        double distSq = dx*dx + dy*dy + dz*dz;
        
        // 掉帧风险时收紧剔除距离
        double threshold = FastAccessConfig.isStutterRisk ? (24.0 * 24.0) : (48.0 * 48.0);
        if (distSq > threshold) {
            particle.method_3085(); // 移除粒子
            ci.cancel();
        }
    }
}
