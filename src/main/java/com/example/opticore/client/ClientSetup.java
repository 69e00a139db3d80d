package com.example.opticore.client;

import com.example.opticore.client.gui.DebugHudOverlay;
import com.example.opticore.io.RegionPrefetcher;
import com.example.opticore.network.PacketBatcher;
import com.example.opticore.profiler.MicroProfiler;
import com.example.opticore.util.CullWorker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Client entry point that starts the background workers, registers commands and hooks tick and HUD
 * events.
 */
public class ClientSetup implements ClientModInitializer {
    /**
     * Counts end-of-tick callbacks between prefetch passes and resets to 0 each time a pass runs.
     */
    private int regionPrefetchCounter = 0;

    @Override
    public void onInitializeClient() {
        // Start background workers
        CullWorker.start();
        RegionPrefetcher.start();

        OpticoreCommands.register();

        // ── Frame Time Profiler ───────────────────────────────────────────────────
        // Bracket each client tick with nanoTime to measure actual frame work duration.
        ClientTickEvents.START_CLIENT_TICK.register(client ->
            MicroProfiler.startTick(System.nanoTime())
        );
        // The profiler tick is closed first so the flush and prefetch work after it is not counted
        // in the measured duration.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MicroProfiler.endTick(System.nanoTime());

            // Snapshot the world for async culling and publish the latest result
            CullWorker.tick();
            
            // Flush batched dirty regions (per-tick flush)
            PacketBatcher.tick();

            // Periodic region prefetch (every 100 ticks)
            regionPrefetchCounter++;
            // At 20 ticks per second, 100 ticks means a prefetch pass about every 5 seconds.
            if (regionPrefetchCounter >= 100) {
                regionPrefetchCounter = 0;
                RegionPrefetcher.tick();
            }
        });

        HudRenderCallback.EVENT.register((drawContext, tickDeltaManager) -> {
            // The boolean argument is passed through unchanged and the resulting partial tick goes
            // to the overlay.
            float tickDelta = tickDeltaManager.method_60637(true);
            DebugHudOverlay.render(drawContext, tickDelta);
        });
    }
}
