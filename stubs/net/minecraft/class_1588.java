// Stand-in for Minecraft 1.21.1's HostileEntity (intermediary class_1588).
package net.minecraft;

public class class_1588 extends class_1308 {
}
