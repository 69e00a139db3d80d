/*
 * Picks the render context implementation at startup, preferring the Sodium one when either
 * supported mod is loaded and otherwise, or on failure, using the vanilla one.
 */
package com.example.opticore.render;

import com.example.opticore.Opticore;

import net.fabricmc.loader.api.FabricLoader;

public final class RenderContextFactory {

    public static RenderContextProvider create() {
        if (isSodiumLoaded()) {
            try {
                return new SodiumRenderContext();
            } catch (Exception e) {
                Opticore.LOGGER.warn("Sodium render context failed, falling back to vanilla.", e);
            }
        }
        return new VanillaRenderContext();
    }

    private static boolean isSodiumLoaded() {
        return FabricLoader.getInstance().isModLoaded("sodium")
            || FabricLoader.getInstance().isModLoaded("embeddium");
    }
}
