/*
 * Unit-level checks of helpers inside one started game with a player at 0 64 0. They cover leaf
 * culling, the AO cache key layout and invalidation, and per-thread object pools. Also checked are
 * DHCompatHelper with the mod absent and which crashes CrashHandler acts on. The last two are the
 * JFR draw-call event and ThreadSafetyCheck's debug-only throw. Tests that change globals such as
 * stdout or Opticore.DEBUG_MODE restore them in finally.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.chunk.SmartLeafCuller;
import com.example.opticore.compat.DHCompatHelper;
import com.example.opticore.profiler.JfrIntegration;
import com.example.opticore.safety.ThreadSafetyCheck;
import com.example.opticore.util.CrashHandler;
import com.example.opticore.util.MemoryPools;
import com.example.opticore.util.MeshObjectPool;
import com.example.opticore.world.AOCache;
import com.mojang.blaze3d.RenderThreadCall;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import jdk.jfr.Recording;
import jdk.jfr.consumer.RecordingFile;
import net.minecraft.class_128;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HelpersTest extends GameHarness {

    @BeforeAll
    static void startWithPlayer() {
        start(null);
        run("player 0 64 0");
    }

    @Test
    void leafCullerRendersExposedLeavesAndSkipsEnclosedOnes() {
        // The leaf at 10 70 10 has nothing around it. The one at 20 70 20 is closed in on all six
        // sides: leaves on x±1 and blocks on y±1 and z±1.
        run("leaves 10 70 10", "leaves 20 70 20", "leaves 21 70 20", "leaves 19 70 20",
                "block 20 71 20", "block 20 69 20", "block 20 70 21", "block 20 70 19");
        assertTrue(SmartLeafCuller.shouldRenderLeaf(class_2680.LEAVES, CLIENT.field_1687, new class_2338(10, 70, 10)));
        assertFalse(SmartLeafCuller.shouldRenderLeaf(class_2680.LEAVES, CLIENT.field_1687, new class_2338(20, 70, 20)));
    }

    @Test
    void aoCacheKeysEachFaceAndInvalidatesAllSix() {
        class_2338 pos = new class_2338(1, 2, 3);
        // One block over on z, so it packs to a different position and must survive invalidating
        // pos.
        long neighbour = AOCache.pack(new class_2338(1, 2, 4), 0);
        // The face index sits in the low three bits, which hold 0 to 7 and so fit faces 0 to 5;
        // face 5 leaves 101 below the shifted position.
        assertEquals(pos.method_10063() << 3 | 5, AOCache.pack(pos, 5));
        for (int face = 0; face < 6; face++) {
            // brightness[0] holds the face number, so a read can show which face's entry came
            // back.
            AOCache.put(AOCache.pack(pos, face), new float[] {face, 0, 0, 0}, new int[4]);
        }
        AOCache.put(neighbour, new float[4], new int[4]);
        assertEquals(2f, AOCache.get(AOCache.pack(pos, 2)).brightness[0]);

        // Takes the packed position without a face and removes all six face keys built from it.
        AOCache.invalidate(pos.method_10063());
        for (int face = 0; face < 6; face++) {
            assertNull(AOCache.get(AOCache.pack(pos, face)));
        }
        assertNotNull(AOCache.get(neighbour));
    }

    @Test
    void poolsHandOutOneObjectPerThreadAndCountReuses() throws Exception {
        // Both calls return one per-thread object, holding whatever coordinates came last, so a
        // caller can't keep it across calls.
        assertSame(MemoryPools.getMutablePos(1, 2, 3), MemoryPools.getMutablePos(4, 5, 6));
        assertEquals(new class_2338(4, 5, 6).method_10063(), MemoryPools.getMutablePos(4, 5, 6).method_10063());
        // Two slots give two separate objects, so a caller can hold both at once.
        assertNotSame(MeshObjectPool.getMutableBlockPos(), MeshObjectPool.getMutableBlockPos2());
        assertNotSame(MeshObjectPool.getVector3fA(), MeshObjectPool.getVector3fB());
        // A common-pool thread gets its own instance, distinct from this thread's.
        assertNotSame(MeshObjectPool.getMutableBlockPos(),
                CompletableFuture.supplyAsync(MeshObjectPool::getMutableBlockPos).get());

        // Drops reuses counted earlier in the run.
        MeshObjectPool.getAndResetReuseCount();
        MeshObjectPool.recordReuse();
        MeshObjectPool.recordReuse();
        assertEquals(2, MeshObjectPool.getAndResetReuseCount());
        // The read also resets, so an immediate second read returns 0.
        assertEquals(0, MeshObjectPool.getAndResetReuseCount());
    }

    @Test
    void distantHorizonsHelperReportsNoLodsWithoutTheMod() {
        // The mod the helper checks for is not loaded in this game, so it must report no LOD
        // rendering.
        assertFalse(DHCompatHelper.isLODRenderingActive());
    }

    @Test
    void crashHandlerOpensAPrefilledIssueOnlyForItsOwnCrashes() {
        RuntimeException foreign = new RuntimeException("elsewhere");
        // The only stack frame is a game class, so the handler treats this crash as not its own.
        foreign.setStackTrace(new StackTraceElement[] {new StackTraceElement("net.minecraft.class_1297", "method_5773", null, 1)});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Opening a browser prints a "[browser]" line on stdout, so stdout is captured to see
        // whether the handler acted.
        System.setOut(new PrintStream(out, true));
        try {
            CrashHandler.handleCrash(new class_128("Rendering entity", foreign));
            assertEquals("", out.toString());
            // Created in this test method, so its stack trace starts in a com.example.opticore
            // class and counts as the mod's own crash.
            CrashHandler.handleCrash(new class_128("Ticking entity", new IllegalStateException("ours")));
        } finally {
            System.setOut(stdout);
        }
        // The crash description becomes the URL-encoded title, and the encoded exception appears
        // in the body.
        assertTrue(out.toString().startsWith("[browser] https://github.com/opticores-dev/Opticores/issues/new"
                + "?title=Crash%20Report%3A%20Ticking%20entity&body="), out.toString());
        assertTrue(out.toString().contains("IllegalStateException%3A%20ours"));
    }

    @Test
    void drawCallEventIsRecordedUnderARecording() throws Exception {
        Path file = Files.createTempFile("draw-calls", ".jfr");
        try (Recording recording = new Recording()) {
            // The event is enabled by its registered name so this recording captures it.
            recording.enable("com.example.opticore.DrawCall");
            recording.start();
            JfrIntegration.recordDrawCall(36, 54);
            recording.stop();
            recording.dump(file);
        }
        // Matches on both field values, so an event from some other call can't pass the check.
        assertTrue(RecordingFile.readAllEvents(file).stream().anyMatch(event -> event.getInt("vertices") == 36
                && event.getInt("indices") == 54));
    }

    @Test
    void threadSafetyCheckThrowsUnderRenderClassesOnlyInDebugMode() {
        Runnable check = ThreadSafetyCheck::assertBackgroundSafe;
        // Outside debug mode the check passes even under RenderThreadCall.
        RenderThreadCall.run(check);
        Opticore.DEBUG_MODE = true;
        try {
            // In debug mode a plain call still passes; only a call made under RenderThreadCall
            // throws.
            check.run();
            assertThrows(IllegalStateException.class, () -> RenderThreadCall.run(check));
        } finally {
            // Reset so later tests run with debug checks off.
            Opticore.DEBUG_MODE = false;
        }
    }
}
