package com.example.opticore.culling;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Walks the blocks a segment passes through in the client world, in order, and reports whether no
 * opaque full block stands between the blocks holding its two ends.
 */
public final class OcclusionRaycaster {

    /**
     * Reports true when no world is loaded, and also when both ends lie in the same block.
     */
    public static boolean hasLineOfSight(class_243 from, class_243 to) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return true;

        double dx = to.field_1352 - from.field_1352;
        double dy = to.field_1351 - from.field_1351;
        double dz = to.field_1350 - from.field_1350;
        // Math.floor, not a cast: x = -0.5 lies in block -1, where a cast would give 0.
        int x = (int) Math.floor(from.field_1352), y = (int) Math.floor(from.field_1351), z = (int) Math.floor(from.field_1350);
        int endX = (int) Math.floor(to.field_1352), endY = (int) Math.floor(to.field_1351), endZ = (int) Math.floor(to.field_1350);
        // An axis with no movement gets step 0.
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        // Each t runs from 0 at `from` to 1 at `to`: tMax is where the next block boundary on that
        // axis is crossed, tDelta the t one whole block takes.
        double tDeltaX = Math.abs(1 / dx), tDeltaY = Math.abs(1 / dy), tDeltaZ = Math.abs(1 / dz);
        // With dx = 0 this is infinity times infinity, so the axis is never chosen. Going from x
        // 0.25 to 4.25 gives tDeltaX 0.25 and tMaxX 0.75 × 0.25 = 0.1875.
        double tMaxX = boundary(from.field_1352, x, stepX) * tDeltaX;
        double tMaxY = boundary(from.field_1351, y, stepY) * tDeltaY;
        double tMaxZ = boundary(from.field_1350, z, stepZ) * tDeltaZ;

        class_2338.class_2339 pos = new class_2338.class_2339();
        // Each pass moves one block along one axis and raises that axis's tMax, so some tMax soon
        // passes 1 and the loop ends.
        while (true) {
            // Ties go to the later axis: when X and Y are equal, Y steps first.
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                // The next crossing lies past `to`, so the segment ends inside the current block
                // with nothing in the way.
                if (tMaxX > 1) return true;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                if (tMaxY > 1) return true;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1) return true;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
            // Checked before the world lookup, so the end block is never tested as a blocker. The
            // start block is never tested either, since the first step leaves it.
            if (x == endX && y == endY && z == endZ) return true;
            // One mutable position is reused for every block instead of a new one per step.
            if (world.method_8320(pos.method_10103(x, y, z)).method_26216(world, pos)) return false;
        }
    }

    /** Distance in blocks from the start to the first boundary crossed on one axis. */
    private static double boundary(double start, int block, int step) {
        // For start 2.3 in block 2, this gives 0.7 moving up and 0.3 moving down.
        if (step > 0) return block + 1 - start;
        if (step < 0) return start - block;
        return Double.POSITIVE_INFINITY;
    }

    private OcclusionRaycaster() {}
}
