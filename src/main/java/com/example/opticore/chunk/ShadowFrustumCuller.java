package com.example.opticore.chunk;

import com.example.opticore.compat.OpticoreCompat;
import com.example.opticore.mixin.MixinGameRenderer;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4604;

import org.joml.Matrix4f;

/**
 * Rebuilds the shadow-pass frustum each frame: a box centred on the camera whose half size is the
 * view distance in blocks times the shadow distance cap.
 */
public final class ShadowFrustumCuller {
    private static double shadowDistanceCap = 1.0;

    /**
     * Stored as given and read at the next invalidate.
     */
    public static void setShadowDistanceCap(double multiplier) {
        shadowDistanceCap = multiplier;
    }

    public static void invalidate() {
        class_310 client = class_310.method_1551();
        // For example a value of 12 gives 12 × 16 = 192 at cap 1.0, or a half size of 96 at cap
        // 0.5.
        float half = (float) (client.field_1690.method_38521() * 16 * shadowDistanceCap);
        // The box spans ±half on all three axes, depth included.
        class_4604 frustum = new class_4604(new Matrix4f(), new Matrix4f().setOrtho(-half, half, -half, half, -half, half));
        class_243 camera = ((MixinGameRenderer) client.field_1773).getCamera().method_19326();
        frustum.method_23088(camera.field_1352, camera.field_1351, camera.field_1350);
        // Assigned only after the camera position is set, so readers of the volatile field get a
        // complete frustum.
        OpticoreCompat.currentShadowFrustum = frustum;
    }

    private ShadowFrustumCuller() {}
}
