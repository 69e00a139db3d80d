// Stand-in for Minecraft 1.21.1's Camera (intermediary class_4184): at the focused entity's eyes.
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    public float yaw, pitch;

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    public void update(class_1297 focused) {
        // Fixed 1.62 offset, unlike the real camera's own eye height.
        pos = new class_243(focused.method_23317(), focused.method_23318() + 1.62, focused.method_23321());
        yaw = focused.method_36454();
        pitch = focused.method_36455();
    }
}
