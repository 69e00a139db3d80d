package com.example.opticore.util;

import net.minecraft.class_2338;

import org.joml.Vector3f;

/**
 * Object pool for scratch objects used during mesh generation.
 *
 * <p>Provides reusable instances of:
 * <ul>
 *   <li>mutable block positions</li>
 *   <li>{@link Vector3f} scratch vectors</li>
 * </ul>
 *
 * <p>All pooled objects are {@link ThreadLocal} to avoid contention
 * between threads.
 */
public final class MeshObjectPool {

    /**
     * Holds only static pools, so it is never instantiated.
     */
    private MeshObjectPool() {
    }

    // ── Mutable BlockPos Pool ──

    private static final ThreadLocal<class_2338.class_2339> MUTABLE_POS =
            ThreadLocal.withInitial(class_2338.class_2339::new);

    // Second pool for offset-position operations
    private static final ThreadLocal<class_2338.class_2339> MUTABLE_POS_2 =
            ThreadLocal.withInitial(class_2338.class_2339::new);

    // Third pool for secondary offsets
    private static final ThreadLocal<class_2338.class_2339> MUTABLE_POS_3 =
            ThreadLocal.withInitial(class_2338.class_2339::new);

    /**
     * Borrow a mutable BlockPos for temporary use.
     * The caller MUST NOT store or retain this reference.
     * The returned object is shared by all calls to {@code getMutableBlockPos()}
     * on the same thread.
     */
    public static class_2338.class_2339 getMutableBlockPos() {
        // Repeated calls on one thread return the same object; nested code that also borrows it
        // overwrites the caller's coordinates.
        return MUTABLE_POS.get();
    }

    /**
     * Borrow a second mutable BlockPos for offset/neighbor operations.
     * Use when you need both the current position AND a derived position simultaneously.
     */
    public static class_2338.class_2339 getMutableBlockPos2() {
        // A separate instance from the first pool, so a neighbor position can be set without
        // disturbing the current one.
        return MUTABLE_POS_2.get();
    }

    /**
     * Borrow a third mutable BlockPos for tertiary lookups.
     */
    public static class_2338.class_2339 getMutableBlockPos3() {
        // Independent of the first two, allowing three positions to be held at once on one thread.
        return MUTABLE_POS_3.get();
    }

    // ── Scratch Vector3f Pool ──

    // Primary scratch vector
    private static final ThreadLocal<Vector3f> VEC3F_A =
            ThreadLocal.withInitial(Vector3f::new);

    // Secondary scratch vector — used when two vectors are needed simultaneously
    private static final ThreadLocal<Vector3f> VEC3F_B =
            ThreadLocal.withInitial(Vector3f::new);

    /**
     * Borrow the primary scratch Vector3f.
     */
    public static Vector3f getVector3fA() {
        // Same object on every call from one thread; contents persist from the previous use and
        // must be set before reading.
        return VEC3F_A.get();
    }

    /**
     * Borrow the secondary scratch Vector3f.
     * Use when two Vector3f are needed simultaneously.
     */
    public static Vector3f getVector3fB() {
        // Distinct from the primary vector, so both can be held at once without aliasing.
        return VEC3F_B.get();
    }

    // ── Diagnostic Counters ──

    // Number of recorded reuses per thread (for profiling)
    private static final ThreadLocal<long[]> REUSE_COUNT =
            ThreadLocal.withInitial(() -> new long[]{0});

    /**
     * Increment the reuse counter for the current thread.
     */
    public static void recordReuse() {
        // A one-element array lets the counter be incremented in place without reboxing a Long in
        // the ThreadLocal.
        REUSE_COUNT.get()[0]++;
    }

    /**
     * Get the reuse count for the current thread and reset it to zero.
     */
    public static long getAndResetReuseCount() {
        long[] arr = REUSE_COUNT.get();
        long count = arr[0];
        // Read and reset touch only the calling thread's array, so no synchronization is needed.
        arr[0] = 0;
        return count;
    }
}
