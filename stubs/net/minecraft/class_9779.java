// Stand-in for Minecraft 1.21.1's RenderTickCounter (intermediary class_9779).
package net.minecraft;

public class class_9779 {
    /** getTickDelta */
    public float method_60637(boolean ignoreFreeze) {
        // Always 1, unlike the real counter's partial tick.
        return 1.0f;
    }
}
