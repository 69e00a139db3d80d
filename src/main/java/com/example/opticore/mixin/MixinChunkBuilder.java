/*
 * Gates class_846's upload against a per-frame budget. When VBOUploadBudget reports no room, the
 * HEAD hook makes upload return false without running its body; the RETURN hook spends budget only
 * on calls that returned true.
 */
package com.example.opticore.mixin;

import com.example.opticore.chunk.VBOUploadBudget;

import net.minecraft.class_846;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * VBO 上传预算限制：
 * 预算用尽时通过返回 false 阻止上传，
 * 成功上传后累积计数。
 */
@Mixin(value = class_846.class, priority = 1500)
public class MixinChunkBuilder {

    @Inject(method = "upload", at = @At("HEAD"), cancellable = true, require = 0)
    private void opticore$throttleUpload(CallbackInfoReturnable<Boolean> cir) {
        if (!VBOUploadBudget.canUpload()) {
            cir.setReturnValue(false);
            return;
        }
    }

    @Inject(method = "upload", at = @At("RETURN"), require = 0)
    private void opticore$recordUpload(CallbackInfoReturnable<Boolean> cir) {
        // A false result is not counted against the budget.
        if (cir.getReturnValue()) {
            VBOUploadBudget.recordUpload();
        }
    }
}
