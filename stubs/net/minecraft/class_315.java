// Stand-in for Minecraft 1.21.1's GameOptions (intermediary class_315).
package net.minecraft;

public class class_315 {
    public int viewDistance = 12;

    /** getClampedViewDistance, in chunks */
    public int method_38521() {
        // Returned unclamped here; Minecraft caps it by the server's view distance.
        return viewDistance;
    }
}
