// Stand-in for Minecraft 1.21.1's VertexConsumerProvider (intermediary class_4597), only passed around.
package net.minecraft;

public interface class_4597 {
}
