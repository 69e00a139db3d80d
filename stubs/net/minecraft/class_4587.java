// Stand-in for Minecraft 1.21.1's MatrixStack (intermediary class_4587), only passed around.
package net.minecraft;

public class class_4587 {
}
