package com.example.opticore.mixin;

import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1937.class)
public class MixinWorld {

    @Inject(method = "tickEntity", at = @At("HEAD"), cancellable = true)
    private <T extends class_1297> void opticore$throttleEntityTick(Consumer<T> tickConsumer, T entity, CallbackInfo ci) {
        if (entity instanceof class_1657) return;
        
        // Dynamic cadence based on distance to any player
        boolean shouldTick = false;
        class_1937 world = (class_1937)(Object)this;
        double entityX = entity.method_23317();
        double entityY = entity.method_23318();
        double entityZ = entity.method_23321();
        
        // A plain 1024 squared distance is 32 blocks; one player within range is enough to tick
        // every time.
        for (class_1657 player : world.method_18456()) {
            double dx = player.method_23317() - entityX;
            double dy = player.method_23318() - entityY;
            double dz = player.method_23321() - entityZ;
            double distSq = dx*dx + dy*dy + dz*dz;
            
            if (distSq < 1024) { shouldTick = true; break; }
        }
        
        if (!shouldTick) {
            // Farther than 32 blocks from every player and nearly still: skip 75% of ticks. The
            // cancelled tick would have aged the entity, so age it here to keep the cadence going.
            if (entity.field_6012 % 4 != 0 && entity.method_18798().method_1027() < 0.01 && !entity.method_5799()) {
                entity.field_6012++;
                ci.cancel();
            }
        }
    }

}
