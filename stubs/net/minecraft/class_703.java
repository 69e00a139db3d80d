// Stand-in for Minecraft 1.21.1's Particle (intermediary class_703).
package net.minecraft;

public class class_703 {
    private final double x, y, z;
    private boolean dead;
    public int age;

    public class_703(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** tick */
    public void method_3070() {
        // Only counts age here, whereas Minecraft's tick also moves the particle and marks it dead
        // at its max age.
        age++;
    }

    /** getBoundingBox */
    public class_238 method_3064() {
        return new class_238(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1);
    }

    /** markDead */
    public void method_3085() {
        dead = true;
    }

    /** isAlive */
    public boolean method_3086() {
        return !dead;
    }
}
