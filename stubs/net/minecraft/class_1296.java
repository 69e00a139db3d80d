// Stand-in for Minecraft 1.21.1's PassiveEntity (intermediary class_1296).
package net.minecraft;

public class class_1296 extends class_1308 {
}
