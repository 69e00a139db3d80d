/*
 * Reports whether Distant Horizons LOD rendering is active by looking up its API class, INSTANCE
 * field and isDhRendering method by name at runtime. The lookup runs lazily once, and each later
 * query invokes the found method again.
 */
package com.example.opticore.compat;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

public final class DHCompatHelper {
    /**
     * Evaluated once at class initialisation; when false, every query returns false without
     * reflection.
     */
    public static final boolean IS_DH_PRESENT = FabricLoader.getInstance().isModLoaded("distanthorizons");

    private static volatile boolean resolved = false;
    private static volatile boolean lodRenderingActiveCache = false;
    private static Object dhApiInstance = null;
    private static Method isRendering = null;

    /**
     * Synchronized with the resolved check inside, so concurrent first callers resolve once. The
     * finally block marks a failed lookup as resolved too, so it is never retried.
     */
    private static synchronized void init() {
        if (resolved) return;
        try {
            Class<?> apiClass = Class.forName("com.seibel.distanthorizons.api.DhApi");
            dhApiInstance = apiClass.getField("INSTANCE").get(null);
            isRendering = apiClass.getMethod("isDhRendering");
            isRendering.setAccessible(true);
        } catch (Throwable t) {
            dhApiInstance = null;
            isRendering = null;
        } finally {
            resolved = true;
        }
    }

    public static boolean isLODRenderingActive() {
        if (!IS_DH_PRESENT) return false;
        if (!resolved) init();
        // The mod is loaded but its API could not be found, so this fails open and reports active.
        if (dhApiInstance == null || isRendering == null) return true;

        try {
            // Fail open: report LOD rendering as active if the reflective call fails.
            lodRenderingActiveCache = Boolean.TRUE.equals(isRendering.invoke(dhApiInstance));
        } catch (Throwable ignored) {
            lodRenderingActiveCache = true;
        }
        return lodRenderingActiveCache;
    }

    private DHCompatHelper() {}
}
