// Stand-in for Minecraft 1.21.1's EndCrystalEntity (intermediary class_1511).
package net.minecraft;

public class class_1511 extends class_1297 {
}
