// Stand-in for Minecraft 1.21.1's Frustum (intermediary class_4604): tests boxes, relative to its
// position, against projection x view with JOML's FrustumIntersection.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection intersection;
    private double x, y, z;

    public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
        intersection = new FrustumIntersection(new Matrix4f(projectionMatrix).mul(positionMatrix));
    }

    /** setPosition */
    public void method_23088(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** isVisible */
    public boolean method_23093(class_238 box) {
        return intersection.testAab((float) (box.minX - x), (float) (box.minY - y), (float) (box.minZ - z),
                (float) (box.maxX - x), (float) (box.maxY - y), (float) (box.maxZ - z));
    }
}
