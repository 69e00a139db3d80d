// Stand-in for Minecraft 1.21.1's TextRenderer (intermediary class_327), only passed around.
package net.minecraft;

public class class_327 {
}
