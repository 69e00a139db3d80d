/*
 * Starts the game with a saved config that picks VIRTUAL_COORDINATOR and three workers. It then
 * checks that client start applied that config and that the reload command answers. With debugMode
 * on, one tick must capture a snapshot and fill the HUD.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.config.ConfigManager;
import com.example.opticore.util.CullWorker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientStartTest extends GameHarness {

    @BeforeAll
    static void startWithSavedScheduler() {
        start("{\"schedulerMode\": \"VIRTUAL_COORDINATOR\", \"cpuWorkerCount\": 3}");
    }

    @Test
    void clientStartAppliesSavedSchedulerRegistersCommandsAndHooks() throws Exception {
        assertTrue(log().contains("Reconfiguring scheduler: Mode=VIRTUAL_COORDINATOR, Workers=3"));
        assertTrue(coordinatorIsVirtual());
        assertEquals("OptiCore configuration reloaded.", run("/opticore reload"));

        // Set straight on the loaded config, not through a command, so the next tick runs in debug
        // mode.
        ConfigManager.CONFIG.debugMode = true;
        run("player 0 64 0", "tick 1");
        assertTrue(CullWorker.getScheduler().getMetrics().snapshotsCaptured.sum() >= 1);
        assertFalse(CLIENT.hudLines.isEmpty());
    }
}
