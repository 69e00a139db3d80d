package com.example.opticore.compat;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_4604;

/**
 * Frustums shared by the render mixins, and a reflective bridge to Iris; the mod is never
 * referenced directly, so this class loads even when it is absent.
 */
public final class OpticoreCompat {
    /**
     * Read once, when the class loads.
     */
    public static final boolean IS_IRIS_PRESENT = FabricLoader.getInstance().isModLoaded("iris");

    /** Camera frustum, stored by MixinLevelRenderer at the head of each level render. */
    public static volatile class_4604 currentFrustum;
    /** Shadow-pass frustum, rebuilt by ShadowFrustumCuller each frame. */
    public static volatile class_4604 currentShadowFrustum;

    /**
     * askIris checks this outside the lock. It is set last, in finally, so a thread that sees true
     * also sees the method and instance fields.
     */
    private static volatile boolean resolved = false;
    private static Object irisApi = null;
    private static Method isShaderPackInUse = null;
    private static Method isRenderingShadowPass = null;

    /**
     * Resolves the API once; on any failure the instance stays null and both questions answer
     * false.
     */
    private static synchronized void init() {
        // Two threads may both have seen false before taking the lock.
        if (resolved) return;
        try {
            // Looked up by name, so a missing class becomes a caught exception instead of a load
            // failure of this class.
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            isShaderPackInUse = apiClass.getMethod("isShaderPackInUse");
            isRenderingShadowPass = apiClass.getMethod("isRenderingShadowPass");
            // Fetched last, so if either lookup fails the instance is never fetched.
            irisApi = apiClass.getMethod("getInstance").invoke(null);
        } catch (Throwable t) {
            irisApi = null;
        } finally {
            resolved = true;
        }
    }

    private static boolean askIris(boolean shadowPass) {
        // Without the mod, no reflection is attempted.
        if (!IS_IRIS_PRESENT) return false;
        if (!resolved) init();
        if (irisApi == null) return false;
        try {
            // A null or non-Boolean result counts as false.
            return Boolean.TRUE.equals((shadowPass ? isRenderingShadowPass : isShaderPackInUse).invoke(irisApi));
        } catch (Throwable t) {
            // Any failure of the call answers false, and nothing is logged.
            return false;
        }
    }

    public static boolean isShaderPackActive() {
        return askIris(false);
    }

    public static boolean isRenderingShadowPass() {
        return askIris(true);
    }

    private OpticoreCompat() {}
}
