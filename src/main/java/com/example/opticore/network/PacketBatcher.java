/*
 * Collects actions from any thread in one shared static list and runs them in batches. queue
 * appends under LOCK, tick triggers flush on every FLUSH_INTERVAL-th call, and flush takes the
 * whole list under LOCK but runs the actions after releasing it.
 */
package com.example.opticore.network;

import com.example.opticore.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class PacketBatcher {
    private static final ReentrantLock LOCK = new ReentrantLock();
    private static final List<BatchedAction> PENDING_ACTIONS = new ArrayList<>(64);
    private static int tickCounter = 0;
    private static final int FLUSH_INTERVAL = 5;

    @FunctionalInterface
    public interface BatchedAction {
        void execute();
    }

    public static void queue(BatchedAction action) {
        LOCK.lock();
        try {
            PENDING_ACTIONS.add(action);
        } finally {
            LOCK.unlock();
        }
    }

    public static void tick() {
        // With FLUSH_INTERVAL 5, calls one to four only count and the fifth resets the counter to
        // 0 and flushes.
        tickCounter++;
        if (tickCounter >= FLUSH_INTERVAL) {
            tickCounter = 0;
            flush();
        }
    }

    public static void flush() {
        List<BatchedAction> batch;
        LOCK.lock();
        try {
            if (PENDING_ACTIONS.isEmpty()) return;
            // The list is copied and cleared so the actions can run outside the lock; anything
            // queued meanwhile, even by a running action, waits for the next flush.
            batch = new ArrayList<>(PENDING_ACTIONS);
            PENDING_ACTIONS.clear();
        } finally {
            LOCK.unlock();
        }

        for (BatchedAction action : batch) {
            try {
                action.execute();
            } catch (Exception e) {
                // A failing action is logged by message only, and the rest of the batch still
                // runs.
                LoggerUtil.warn("PacketBatcher action failed: " + e.getMessage());
            }
        }
    }

    public static int getPendingCount() {
        LOCK.lock();
        try {
            return PENDING_ACTIONS.size();
        } finally {
            LOCK.unlock();
        }
    }
}
