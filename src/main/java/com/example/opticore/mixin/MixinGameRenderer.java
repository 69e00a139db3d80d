/*
 * Exposes class_757's camera field through getCamera without reflection.
 */
package com.example.opticore.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_757.class)
public interface MixinGameRenderer {
    @Accessor("camera")
    class_4184 getCamera();
}
