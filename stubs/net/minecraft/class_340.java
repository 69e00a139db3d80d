// Stand-in for Minecraft 1.21.1's DebugHud (intermediary class_340): the F3 screen.
package net.minecraft;

public class class_340 {
    public boolean shown;

    /** shouldShowDebugHud */
    public boolean method_53536() {
        return shown;
    }
}
