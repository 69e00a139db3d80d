/*
 * Checks how OptiCore adapts to the mods it finds installed. The tests cover the mixin plugin's
 * verdict and the frustum captured in this JVM, a second JVM launched with Sodium listed in
 * stub.mods, and the render context the factory returns. The game is started once for the class,
 * and every step is a text command passed to run().
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.compat.OpticoreCompat;
import com.example.opticore.mixin.OpticoresMixinPlugin;
import com.example.opticore.render.RenderContextFactory;
import com.example.opticore.render.RenderContextProvider;
import com.example.opticore.render.SodiumRenderContext;
import com.example.opticore.render.VanillaRenderContext;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoaderTest extends GameHarness {

    @BeforeAll
    static void startGame() {
        start(null);
    }

    @Test
    void levelRenderMixinIsSkippedWithSodiumWhileTheOthersApply() throws Exception {
        OpticoresMixinPlugin plugin = new OpticoresMixinPlugin();
        // With no Sodium listed in this process, the plugin must accept the level-render mixin
        // aimed at class_761.
        assertTrue(plugin.shouldApplyMixin("net.minecraft.class_761", "com.example.opticore.mixin.MixinLevelRenderer"));
        run("player 0 64 0", "tick 1");
        // One tick with a player present must leave a captured frustum in
        // OpticoreCompat.currentFrustum.
        assertNotNull(OpticoreCompat.currentFrustum);

        // A game started the README's way with Sodium pretended: the passive mob behind the camera
        // is drawn (no frustum from the level render), while the mob AI throttle still applies.
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).forEach(command::add);
        command.addAll(List.of("-Dstub.mods=sodium", "-Dstub.gameDir=" + Files.createTempDirectory("sodium-game"),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main"));
        // Stderr is discarded so the child cannot stall on an error pipe that nobody drains while
        // stdout is read.
        Process game = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        game.getOutputStream().write("player 0 64 0\nspawn passive 0 64 -10\ntick 1\n".getBytes(StandardCharsets.UTF_8));
        // Closing stdin marks the end of the command script, and the test then expects the child
        // to exit on its own.
        game.getOutputStream().close();
        // readAllBytes blocks until the child closes stdout, so the whole report is in hand before
        // waitFor.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));
        // The whole child output is passed as the failure message, so a mismatch shows what was
        // actually drawn.
        assertTrue(out.contains("drawn [1, 2] skipped [] shadow-skipped [] | particles 0 | ai {2=0}"), out);
    }

    @Test
    void renderContextIsSodiumWhenInstalledAndReadsThePlayer() {
        // The player is placed at x 3, y 70, z -4, yaw 90, pitch 10, and the five camera getters
        // must return exactly these values as floats.
        run("player 3 70 -4 90 10");
        RenderContextProvider context = RenderContextFactory.create();
        assertInstanceOf(VanillaRenderContext.class, context);
        assertEquals(List.of(3f, 70f, -4f, 90f, 10f), List.of(context.getCameraX(), context.getCameraY(),
                context.getCameraZ(), context.getCameraYaw(), context.getCameraPitch()));
        assertEquals(12, context.getRenderDistance());

        // The factory reads stub.mods on each create(), so the change applies at once; embeddium
        // alone, with no sodium entry, must still select the Sodium context.
        System.setProperty("stub.mods", "iris,embeddium");
        try {
            assertInstanceOf(SodiumRenderContext.class, RenderContextFactory.create());
        } finally {
            // The property is put back to iris rather than cleared, so later tests in this JVM see
            // that list.
            System.setProperty("stub.mods", "iris");
        }
    }
}
