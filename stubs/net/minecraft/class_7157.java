// Stand-in for Minecraft 1.21.1's CommandRegistryAccess (intermediary class_7157), only passed around.
package net.minecraft;

public interface class_7157 {
}
