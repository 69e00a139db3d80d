/*
 * Reuses every behavior of VanillaRenderContext unchanged and adds no members.
 */
package com.example.opticore.render;

public final class SodiumRenderContext extends VanillaRenderContext {
}
