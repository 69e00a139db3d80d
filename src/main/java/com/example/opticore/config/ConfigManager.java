/*
 * Keeps one shared settings object in sync with a pretty-printed opticore.json file in the
 * loader's config directory. load copies each parsed field onto the existing CONFIG instance, and
 * writes defaults when no file exists yet. Errors are printed and swallowed, so the current values
 * stay in use. FastAccessConfig's cached copies change only when its updateCache runs after a
 * load.
 */
package com.example.opticore.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    /**
     * Final and mutated in place by load, so every holder of this reference sees reloaded values.
     */
    public static final OpticoreConfigModel CONFIG = new OpticoreConfigModel();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File configFile = new File(FabricLoader.getInstance().getConfigDir().toFile(), "opticore.json");

    public static void load() {
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson builds the model with its no-arg constructor, so keys missing from the file
                // keep the field-initializer defaults.
                OpticoreConfigModel loaded = GSON.fromJson(reader, OpticoreConfigModel.class);
                // Gson returns null for an empty file, and CONFIG is then left untouched.
                if (loaded != null) {
                    CONFIG.passiveMobDistanceSq = loaded.passiveMobDistanceSq;
                    CONFIG.hostileMobDistanceSq = loaded.hostileMobDistanceSq;
                    CONFIG.armorStandDistanceSq = loaded.armorStandDistanceSq;
                    CONFIG.droppedItemDistanceSq = loaded.droppedItemDistanceSq;
                    CONFIG.miscEntityDistanceSq = loaded.miscEntityDistanceSq;
                    CONFIG.storageDistanceSq = loaded.storageDistanceSq;
                    CONFIG.decorativeDistanceSq = loaded.decorativeDistanceSq;
                    CONFIG.machineDistanceSq = loaded.machineDistanceSq;
                    CONFIG.aggressiveParticleCulling = loaded.aggressiveParticleCulling;
                    CONFIG.disableDistantAnimations = loaded.disableDistantAnimations;
                    CONFIG.disableDistantShadows = loaded.disableDistantShadows;
                    CONFIG.aggressiveShaderCulling = loaded.aggressiveShaderCulling;
                    CONFIG.shaderCullMode = loaded.shaderCullMode;
                    CONFIG.manualShaderCullPercentage = loaded.manualShaderCullPercentage;
                    CONFIG.enableLoadStabilizer = loaded.enableLoadStabilizer;
                    CONFIG.chunkUpdatesResting = loaded.chunkUpdatesResting;
                    CONFIG.chunkUpdatesSprinting = loaded.chunkUpdatesSprinting;
                    CONFIG.chunkUpdatesElytra = loaded.chunkUpdatesElytra;
                    CONFIG.debugMode = loaded.debugMode;
                    CONFIG.itemFrame2DDistance = loaded.itemFrame2DDistance;
                    CONFIG.schedulerMode = loaded.schedulerMode;
                    CONFIG.cpuWorkerCount = loaded.cpuWorkerCount;
                    CONFIG.debugSchedulerMetrics = loaded.debugSchedulerMetrics;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On the first run the defaults are written out, giving the user a file to edit.
            save();
        }
    }

    public static void save() {
        // FileWriter truncates an existing file; if the write fails, the file may be left partly
        // written.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(CONFIG, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
