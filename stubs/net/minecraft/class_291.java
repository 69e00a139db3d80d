// Stand-in for Minecraft 1.21.1's VertexBuffer (intermediary class_291): the field MixinVertexBuffer shadows.
package net.minecraft;

public class class_291 {
    /** vertexBufferId */
    private int field_1594;
}
