// Stand-in for Minecraft 1.21.1's LivingEntity (intermediary class_1309).
package net.minecraft;

public class class_1309 extends class_1297 {
    public boolean fallFlying;

    /** isFallFlying */
    public boolean method_6128() {
        return fallFlying;
    }
}
