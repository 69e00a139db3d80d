// Stand-in for Minecraft 1.21.1's Entity (intermediary class_1297): position, velocity, box, age
// and the flags Opticores reads; tick moves it by its velocity and counts the ticks it ran.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    /** age */
    public int field_6012;
    public boolean touchingWater;
    public boolean sprinting;
    public int ticksRun;

    public void setPosition(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setVelocity(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    /** tick */
    public void method_5773() {
        // No gravity, drag or collisions here, unlike Minecraft's entity tick.
        ticksRun++;
        x += velocity.field_1352;
        y += velocity.field_1351;
        z += velocity.field_1350;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** getWidth */
    public float method_17681() {
        // The same for every entity; Minecraft takes the size from the entity type.
        return 0.6f;
    }

    /** getHeight */
    public float method_17682() {
        return 1.8f;
    }

    /** getBoundingBox: feet at y, centred on x and z */
    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    /** getVelocity */
    public class_243 method_18798() {
        return velocity;
    }

    /** isTouchingWater */
    public boolean method_5799() {
        return touchingWater;
    }

    /** hasVehicle */
    public boolean method_5765() {
        return false;
    }

    /** isSprinting */
    public boolean method_5624() {
        return sprinting;
    }
}
