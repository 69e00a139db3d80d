// Stand-in for Minecraft 1.21.1's Block (intermediary class_2248), named only as a tag's type.
package net.minecraft;

public class class_2248 {
}
