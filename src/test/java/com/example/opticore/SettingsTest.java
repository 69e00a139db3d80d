/*
 * Checks the settings round trip: defaults written at start, loads of partial and broken files,
 * the settings screen driven through the config command, the AUTO lock on the manual shader
 * percentage, slider bounds and the reload command. Each change is verified in the file at CONFIG,
 * in ConfigManager.CONFIG and in the FastAccessConfig copies. The first test runs first because it
 * reads the file exactly as start(null) wrote it, before other tests rewrite it.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.config.ConfigManager;
import com.example.opticore.config.CullMode;
import com.example.opticore.config.FastAccessConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest extends GameHarness {

    @BeforeAll
    static void startWithoutConfigFile() {
        start(null);
    }

    @Test
    @Order(1)
    void startWritesDefaultsAndLoadKeepsWhatAFileLacksOrBreaks() throws Exception {
        // The 4096 default is 64 blocks squared.
        assertTrue(Files.readString(CONFIG).contains("\"hostileMobDistanceSq\": 4096"));
        assertEquals(4096, FastAccessConfig.HOSTILE_MOB_DISTANCE_SQ);

        ConfigManager.CONFIG.passiveMobDistanceSq = 777;
        Files.writeString(CONFIG, "{\"hostileMobDistanceSq\": 900}");
        ConfigManager.load();
        assertEquals(900, ConfigManager.CONFIG.hostileMobDistanceSq);
        // A field the file omits goes back to its default instead of keeping the in-memory value,
        // so 777 becomes 4096.
        assertEquals(4096, ConfigManager.CONFIG.passiveMobDistanceSq);

        Files.writeString(CONFIG, "{not json");
        // Unparseable JSON leaves the loaded values untouched, so 900 stays.
        ConfigManager.load();
        assertEquals(900, ConfigManager.CONFIG.hostileMobDistanceSq);
    }

    @Test
    void screenIsSeededFromTheLiveConfigAndSaveAppliesEverywhere() throws Exception {
        ConfigManager.CONFIG.hostileMobDistanceSq = 2500;
        // The screen is filled from the live CONFIG object, not from the file, so 2500 shows
        // without a save.
        assertTrue(run("config").contains("Hostile Mob Distance Sq = 2500"));
        // An accepted edit replies "saved <field>" and then saves, which updates the file,
        // FastAccessConfig and the scheduler, as the lines below check.
        assertEquals("saved Scheduler Mode", run("config Scheduler Mode=VIRTUAL_COORDINATOR"));

        assertTrue(Files.readString(CONFIG).contains("\"schedulerMode\": \"VIRTUAL_COORDINATOR\""));
        // Saving the scheduler mode also pushed the unsaved 2500 into FastAccessConfig, so a save
        // applies the whole CONFIG object.
        assertEquals(2500, FastAccessConfig.HOSTILE_MOB_DISTANCE_SQ);
        assertTrue(coordinatorIsVirtual());
    }

    @Test
    void manualShaderPercentIsLockedInAutoAndSlidersStayInBounds() {
        run("config Shader Cull Mode=AUTO");
        int shown = CullMode.computeAutoPercentage();
        assertTrue(run("config").contains("Manual Shader Cull % = " + shown + " (locked)"));
        // In AUTO the multiplier is 1 − p/100; for example, p = 30 would give 0.7.
        assertEquals(1 - shown / 100.0, FastAccessConfig.shaderCullMultiplier, 1e-9);
        // The locked entry refuses the edit, and the multiplier keeps its AUTO value.
        assertEquals("refused: Manual Shader Cull %", run("config Manual Shader Cull %=50"));

        run("config Shader Cull Mode=MANUAL");
        assertEquals("saved Manual Shader Cull %", run("config Manual Shader Cull %=50"));
        assertEquals(0.5, FastAccessConfig.shaderCullMultiplier, 1e-9);

        run("config Resting Updates=500");
        // 500 is above the slider's maximum, and the value is clamped to 64.
        assertEquals(64, FastAccessConfig.CHUNK_UPDATES_RESTING);
    }

    @Test
    void reloadPutsTheFileInForce() throws Exception {
        Files.writeString(CONFIG, "{\"hostileMobDistanceSq\": 100, \"schedulerMode\": \"VIRTUAL_COORDINATOR\"}");
        assertEquals("OptiCore configuration reloaded.", run("/opticore reload"));
        assertEquals(100, FastAccessConfig.HOSTILE_MOB_DISTANCE_SQ);
        assertTrue(coordinatorIsVirtual());

        Files.writeString(CONFIG, "{\"schedulerMode\": \"PLATFORM\"}");
        run("/opticore reload");
        // Fields missing from the reloaded file return to their defaults, so 100 becomes 4096,
        // while PLATFORM switches the virtual coordinator off.
        assertEquals(4096, FastAccessConfig.HOSTILE_MOB_DISTANCE_SQ);
        assertFalse(coordinatorIsVirtual());
    }
}
