// Stand-in for Minecraft 1.21.1's AreaEffectCloudEntity (intermediary class_1295).
package net.minecraft;

public class class_1295 extends class_1297 {
}
