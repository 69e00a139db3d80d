/*
 * Caches four brightness floats and four light ints per block face in one synchronized map, keyed
 * by the value that pack builds; invalidate drops all six face keys of a block together.
 */
package com.example.opticore.world;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.class_2338;

public class AOCache {
    public static class AOCacheEntry {
        public final float[] brightness = new float[4];
        public final int[] light = new int[4];

        /**
         * Copies exactly four elements from each array, so later changes to the caller's arrays
         * don't reach the entry; a shorter array makes arraycopy throw.
         */
        public AOCacheEntry(float[] brightnessIn, int[] lightIn) {
            System.arraycopy(brightnessIn, 0, brightness, 0, 4);
            System.arraycopy(lightIn, 0, light, 0, 4);
        }
    }

    // Key is a packed long: packed block position shifted left by 3,
    // with the direction ordinal in the low 3 bits
    private static final Long2ObjectMap<AOCacheEntry> CACHE = Long2ObjectMaps.synchronize(new Long2ObjectOpenHashMap<>(8192));

    public static void put(long packedPosAndDir, float[] brightness, int[] light) {
        CACHE.put(packedPosAndDir, new AOCacheEntry(brightness, light));
    }

    public static AOCacheEntry get(long packedPosAndDir) {
        return CACHE.get(packedPosAndDir);
    }

    public static void invalidate(long packedPos) {
        // Remove all cached face directions for this block
        long base = packedPos << 3;
        // With packed position 5 this removes keys 40 to 45. Each remove locks on its own, so the
        // six removals are not atomic as a group.
        for (int i = 0; i < 6; i++) {
            CACHE.remove(base | i);
        }
    }

    public static void clear() {
        CACHE.clear();
    }

    public static long pack(class_2338 pos, int dirOrdinal) {
        return (pos.method_10063() << 3) | (dirOrdinal & 7);
    }
}
