// Stand-in for Minecraft 1.21.1's GameRenderer (intermediary class_757): holds the camera.
package net.minecraft;

public class class_757 {
    /** camera */
    private final class_4184 field_18765 = new class_4184();

    /** getCamera */
    public class_4184 method_19418() {
        return field_18765;
    }
}
