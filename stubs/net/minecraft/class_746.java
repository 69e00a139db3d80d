// Stand-in for Minecraft 1.21.1's ClientPlayerEntity (intermediary class_746).
package net.minecraft;

public class class_746 extends class_1657 {
}
