/*
 * Answers render-context queries by reading state from the object returned by
 * class_310.method_1551(). Each camera getter returns one method result from mc.field_1724,
 * narrowed to float, and returns 0 while mc.field_1724 is null. The visibility hash combines two
 * values derived from mc.field_1724 with the render distance.
 */
package com.example.opticore.render;

import java.util.Objects;

import net.minecraft.class_310;

public class VanillaRenderContext implements RenderContextProvider {
    /**
     * Fetched once, when the instance is constructed, and reused by every later query.
     */
    private final class_310 mc = class_310.method_1551();

    @Override
    public void captureFrustumPlanes(float[] out) {
    }

    @Override
    public float getCameraX() {
        return mc.field_1724 != null ? (float) mc.field_1724.method_23317() : 0;
    }

    @Override
    public float getCameraY() {
        return mc.field_1724 != null ? (float) mc.field_1724.method_23318() : 0;
    }

    @Override
    public float getCameraZ() {
        return mc.field_1724 != null ? (float) mc.field_1724.method_23321() : 0;
    }

    @Override
    public float getCameraYaw() {
        return mc.field_1724 != null ? mc.field_1724.method_36454() : 0;
    }

    @Override
    public float getCameraPitch() {
        return mc.field_1724 != null ? mc.field_1724.method_36455() : 0;
    }

    @Override
    public int captureVisibleChunkPositions(long[] outPositions, int maxCount) {
        return 0;
    }

    @Override
    public int getVisibleChunkHash() {
        // The cast binds before the shift, so each value is truncated to int and then shifted
        // right by 4, which divides by 16 rounding down: 37.9 gives 37 >> 4 = 2, and -5.5 gives -5
        // >> 4 = -1. The hash changes only when one of these results or the render distance
        // changes.
        return Objects.hash(
            mc.field_1724 != null ? (int) mc.field_1724.method_23317() >> 4 : 0,
            mc.field_1724 != null ? (int) mc.field_1724.method_23321() >> 4 : 0,
            getRenderDistance()
        );
    }

    @Override
    public int getRenderDistance() {
        return mc.field_1690.method_38521();
    }
}
