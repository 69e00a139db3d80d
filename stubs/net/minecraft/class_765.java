// Stand-in for Minecraft 1.21.1's LightmapTextureManager (intermediary class_765), only passed around.
package net.minecraft;

public class class_765 {
}
