// Stand-in for Minecraft 1.21.1's ClientWorld (intermediary class_638).
package net.minecraft;

public class class_638 extends class_1937 {
    /** getEntities */
    public Iterable<class_1297> method_18112() {
        return entities;
    }
}
