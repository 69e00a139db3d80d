// Stand-in for Minecraft 1.21.1's WaterCreatureEntity (intermediary class_1480).
package net.minecraft;

public class class_1480 extends class_1308 {
}
