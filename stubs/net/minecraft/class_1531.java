// Stand-in for Minecraft 1.21.1's ArmorStandEntity (intermediary class_1531).
package net.minecraft;

public class class_1531 extends class_1309 {
}
