// Stand-in for Minecraft 1.21.1's AmbientEntity (intermediary class_1421).
package net.minecraft;

public class class_1421 extends class_1308 {
}
