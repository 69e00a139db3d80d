// Stand-in for Minecraft 1.21.1's BlockPos (intermediary class_2338) and its Mutable (class_2339).
package net.minecraft;

/**
 * Compares by identity; Minecraft's positions compare by coordinates.
 */
public class class_2338 {
    protected int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** asLong: x in the top 26 bits, z in the next 26, y in the low 12. */
    public long method_10063() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        /** set */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** set to the neighbour of pos in direction dir */
        public class_2339 method_25505(class_2338 pos, class_2350 dir) {
            return method_10103(pos.x + dir.dx, pos.y + dir.dy, pos.z + dir.dz);
        }
    }
}
