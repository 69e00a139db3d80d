/*
 * Mixin on class_291 that shadows field_1594 and adds an int field opticore$allocatedCapacity
 * starting at 0.
 */
package com.example.opticore.mixin;

import net.minecraft.class_291;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_291.class)
public abstract class MixinVertexBuffer {
    
    @Shadow
    private int field_1594;
    
    private int opticore$allocatedCapacity = 0;
    
}
