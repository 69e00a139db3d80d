/*
 * Checks region prefetching, PacketBatcher's five-tick batches and the scheduler's fallback
 * against one started game with a player at 0 64 0. The tests share that game, so each restores
 * whatever it changes, such as the velocity or the integrated server.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.network.PacketBatcher;
import com.example.opticore.safety.FallbackManager;
import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.util.CullWorker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1132;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BackgroundTest extends GameHarness {

    @BeforeAll
    static void startWithPlayer() {
        start(null);
        run("player 0 64 0");
    }

    @Test
    void prefetchReadsTheRegionAheadOfAMovingPlayerAndNoneOnARemoteServer() throws Exception {
        // Region files are created empty but sized, so a prefetch has real bytes to read.
        Path regions = Files.createDirectories(Path.of("saves/world/region"));
        Files.write(regions.resolve("r.1.0.mca"), new byte[200_000]);
        Files.write(regions.resolve("r.2.0.mca"), new byte[200_000]);
        // Motion along +x is what makes r.1.0 the region ahead of the player.
        CLIENT.field_1724.setVelocity(0.3, 0, 0);
        run("tick 100");
        // Polls without ticking, because the read happens in the background after the 100 ticks.
        await(false, () -> log().contains("Prefetched region file: r.1.0.mca"));

        class_1132 server = CLIENT.integratedServer;
        // With no integrated server the client counts as on a remote server, where no prefetch may
        // happen.
        CLIENT.integratedServer = null;
        try {
            run("player 600 64 0", "tick 100");
            // There is nothing to wait for when no prefetch happens, so a fixed pause gives any
            // background read time to appear before absence is asserted.
            Thread.sleep(500);
            assertFalse(log().contains("r.2.0.mca"));
        } finally {
            // Restored in finally so later tests see a local server and a still player.
            CLIENT.integratedServer = server;
            CLIENT.field_1724.setVelocity(0, 0, 0);
        }
    }

    @Test
    void batchedActionsRunInOrderOnEveryFifthTickDespiteAFailure() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        PacketBatcher.queue(() -> ran.add("sync"));
        // Ticks until this first action runs, which lines the test up with a fresh five-tick batch
        // before counting.
        await(true, () -> !ran.isEmpty());
        ran.clear();

        PacketBatcher.queue(() -> ran.add("first"));
        PacketBatcher.queue(() -> {
            throw new IllegalStateException("lost packet");
        });
        PacketBatcher.queue(() -> ran.add("last"));
        // Four ticks are one short of the batch interval, so nothing may have run yet.
        run("tick 4");
        assertEquals(List.of(), ran);
        run("tick 1");
        // The throwing action sits between the other two, yet it is only logged, and the action
        // queued after it still runs in order.
        assertEquals(List.of("first", "last"), ran);
        assertTrue(log().contains("PacketBatcher action failed: lost packet"));
    }

    @Test
    void aFailingTaskEntersFallbackOnceThenWorkRunsOnTheCaller() throws Exception {
        OptiCoreScheduler scheduler = CullWorker.getScheduler();
        // The exception escapes a CPU-pool task, which is what switches the scheduler into
        // fallback.
        scheduler.executeOnCpuPool(() -> {
            throw new IllegalStateException("boom");
        });
        await(false, scheduler::isFallbackActive);
        // A second crash reported while fallback is already active must not count again, so
        // fallbackCount stays at 1.
        FallbackManager.handleCrash("opticores-cpu-0", new IllegalStateException("again"), scheduler);
        assertEquals(1, scheduler.getMetrics().fallbackCount.sum());

        Thread[] ranOn = new Thread[1];
        // In fallback the task runs on the calling thread; the one-slot array lets the lambda hand
        // that thread back.
        scheduler.executeOnCpuPool(() -> ranOn[0] = Thread.currentThread());
        assertSame(Thread.currentThread(), ranOn[0]);
    }
}
