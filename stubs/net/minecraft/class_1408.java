// Stand-in for Minecraft 1.21.1's EntityNavigation (intermediary class_1408): never has a path.
package net.minecraft;

public class class_1408 {
    /** isIdle */
    public boolean method_6357() {
        return true;
    }
}
