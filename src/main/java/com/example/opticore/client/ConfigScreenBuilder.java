/*
 * Builds the Cloth Config settings screen for this mod and wires up its save path. Each entry is
 * seeded from the shared ConfigManager.CONFIG model, grouped into subcategories under one
 * "Settings" category, and kept in a local variable so the saving runnable can read it back later.
 * On save, the runnable copies every entry's value into that same model instance. It then writes
 * the model to disk, refreshes FastAccessConfig's cache and rebuilds CullWorker's scheduler, in
 * that order. The returned class_437 is built with the caller's parent.
 */
package com.example.opticore.client;

import com.example.opticore.config.ConfigManager;
import com.example.opticore.config.CullMode;
import com.example.opticore.config.FastAccessConfig;
import com.example.opticore.config.OpticoreConfigModel;
import com.example.opticore.scheduler.SchedulerMode;
import com.example.opticore.util.CullWorker;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.EnumListEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Holds only the static factory and keeps no state between screens, so each call starts again from
 * the current model values.
 */
public class ConfigScreenBuilder {

    /**
     * Creates a fresh builder, category and set of entries on each call; nothing in this method
     * writes to the model outside the saving runnable.
     */
    public static class_437 createConfigScreen(class_437 parent) {
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43470("Opticore Settings"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        // Seeding and saving both go through this one reference, so the runnable writes into the
        // same object that other code reads through ConfigManager.CONFIG.
        OpticoreConfigModel model = ConfigManager.CONFIG;

        ConfigCategory generalCategory = builder.getOrCreateCategory(class_2561.method_43470("Settings"));

        // ── Entity Culling Group ─────────────────────────────────────────────────
        SubCategoryBuilder entityCategory = entryBuilder.startSubCategory(class_2561.method_43470("Entity Culling"))
            .setExpanded(true);

        // The "Distance Sq" sliders hold squared distances: the default 4096 is 64 squared, the
        // 256 floor is 16 squared and the 16384 ceiling is 128 squared, so the slider moves in
        // squared units rather than blocks.
        IntegerSliderEntry passiveDist = entryBuilder.startIntSlider(class_2561.method_43470("Passive Mob Distance Sq"), model.passiveMobDistanceSq, 256, 16384)
            .setDefaultValue(4096)
            .build();
        entityCategory.add(passiveDist);

        IntegerSliderEntry hostileDist = entryBuilder.startIntSlider(class_2561.method_43470("Hostile Mob Distance Sq"), model.hostileMobDistanceSq, 256, 16384)
            .setDefaultValue(4096)
            .build();
        entityCategory.add(hostileDist);

        // Armor stands and dropped items get a lower floor of 64 (8 squared) and a default of 1024
        // (32 squared), half the unsquared distance of the 4096 default used by the other entity
        // sliders.
        IntegerSliderEntry armorStandDist = entryBuilder.startIntSlider(class_2561.method_43470("Armor Stand Distance Sq"), model.armorStandDistanceSq, 64, 16384)
            .setDefaultValue(1024)
            .setTooltip(class_2561.method_43470("High Impact - Keep Low"))
            .build();
        entityCategory.add(armorStandDist);

        IntegerSliderEntry itemDist = entryBuilder.startIntSlider(class_2561.method_43470("Dropped Item Distance Sq"), model.droppedItemDistanceSq, 64, 16384)
            .setDefaultValue(1024)
            .build();
        entityCategory.add(itemDist);

        IntegerSliderEntry miscDist = entryBuilder.startIntSlider(class_2561.method_43470("Misc Entity Distance Sq"), model.miscEntityDistanceSq, 256, 16384)
            .setDefaultValue(4096)
            .build();
        entityCategory.add(miscDist);

        // Unlike the sliders above, this one is in plain blocks, per its tooltip; the 0 to 64
        // range includes 0, which the tooltip describes as always rendering 2D.
        IntegerSliderEntry itemFrame2DDist = entryBuilder.startIntSlider(class_2561.method_43470("Item Frame 2D LOD Distance"), model.itemFrame2DDistance, 0, 64)
            .setDefaultValue(12)
            .setTooltip(class_2561.method_43470("Beyond this distance (in blocks) item frames render as a flat 2D sprite instead of a full 3D model. 0 = always 2D."))
            .build();
        entityCategory.add(itemFrame2DDist);

        generalCategory.addEntry(entityCategory.build());

        // ── Block Entity Group ───────────────────────────────────────────────────
        SubCategoryBuilder blockCategory = entryBuilder.startSubCategory(class_2561.method_43470("Block Entity Culling"))
            .setExpanded(true);

        IntegerSliderEntry storageDist = entryBuilder.startIntSlider(class_2561.method_43470("Storage Distance Sq"), model.storageDistanceSq, 256, 16384)
            .setDefaultValue(4096)
            .build();
        blockCategory.add(storageDist);

        IntegerSliderEntry decoDist = entryBuilder.startIntSlider(class_2561.method_43470("Decorative Distance Sq"), model.decorativeDistanceSq, 256, 16384)
            .setDefaultValue(4096)
            .build();
        blockCategory.add(decoDist);

        IntegerSliderEntry machineDist = entryBuilder.startIntSlider(class_2561.method_43470("Machine Distance Sq"), model.machineDistanceSq, 256, 16384)
            .setDefaultValue(4096)
            .build();
        blockCategory.add(machineDist);

        generalCategory.addEntry(blockCategory.build());

        // ── Advanced Group ───────────────────────────────────────────────────────
        SubCategoryBuilder advancedCategory = entryBuilder.startSubCategory(class_2561.method_43470("Advanced / Experimental"))
            .setExpanded(true);

        // The boolean toggles follow the same pattern as the sliders: each is seeded from its
        // model field, has a reset default, and is read back by reference in the saving runnable.
        BooleanListEntry particleCulling = entryBuilder.startBooleanToggle(class_2561.method_43470("Aggressive Particle Culling"), model.aggressiveParticleCulling)
            .setDefaultValue(true)
            .build();
        advancedCategory.add(particleCulling);

        BooleanListEntry disableAnimations = entryBuilder.startBooleanToggle(class_2561.method_43470("Disable Distant Animations"), model.disableDistantAnimations)
            .setDefaultValue(true)
            .build();
        advancedCategory.add(disableAnimations);

        BooleanListEntry disableShadows = entryBuilder.startBooleanToggle(class_2561.method_43470("Disable Distant Shadows"), model.disableDistantShadows)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470("Skips rendering entity shadows beyond 16 blocks."))
            .build();
        advancedCategory.add(disableShadows);

        BooleanListEntry debugMode = entryBuilder.startBooleanToggle(class_2561.method_43470("Enable Debug Overlay"), model.debugMode)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Shows real-time culling stats in the top-left corner of the screen."))
            .build();
        advancedCategory.add(debugMode);

        // The 25% in the tooltip matches the manual shader cull slider's default of 25 further
        // down.
        BooleanListEntry shaderForceCulling = entryBuilder.startBooleanToggle(
                class_2561.method_43470("Shader-Force Culling (Intel UHD)"), model.aggressiveShaderCulling)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470("When a shader pack is active, cull 25% closer to keep FPS above 60 on integrated graphics."))
            .build();
        advancedCategory.add(shaderForceCulling);

        // ── Shader Cull Mode (nested) ──────────────────────────────
        SubCategoryBuilder shaderCullSubCategory = entryBuilder.startSubCategory(
                class_2561.method_43470("Shader Culling Adjustments"))
            .setExpanded(false);

        // Read current values for initialization
        CullMode currentMode = model.shaderCullMode != null ? model.shaderCullMode : CullMode.AUTO;
        // A null mode in the model is treated as AUTO. In AUTO, the slider starts at
        // CullMode.computeAutoPercentage() so it shows the percentage AUTO would use; in MANUAL,
        // it shows the stored model.manualShaderCullPercentage.
        int sliderInitValue = (currentMode == CullMode.AUTO)
            ? CullMode.computeAutoPercentage()
            : model.manualShaderCullPercentage;

        // The slider's requirement below reads this selector's live value, so switching the mode
        // on screen changes whether that requirement is met before anything is saved.
        EnumListEntry<CullMode> shaderCullModeEntry = entryBuilder.startEnumSelector(
                class_2561.method_43470("Shader Cull Mode"), CullMode.class, currentMode)
            .setDefaultValue(CullMode.AUTO)
            .setTooltip(class_2561.method_43470("AUTO scales by CPU thread count. MANUAL lets you set a fixed %."))
            .build();
        shaderCullSubCategory.add(shaderCullModeEntry);

        // The cast wraps the whole chain ending in setRequirement and restores the
        // IntSliderBuilder type, so build() yields an IntegerSliderEntry; the requirement holds
        // only while the selector shows MANUAL.
        IntegerSliderEntry manualShaderCullSlider = ((IntSliderBuilder) entryBuilder
                .startIntSlider(class_2561.method_43470("Manual Shader Cull %"), sliderInitValue, 0, 100)
                .setDefaultValue(25)
                .setTooltip(class_2561.method_43470(" % reduction in cull distances when shaders are active. Locked in AUTO mode."))
                .setRequirement(() -> shaderCullModeEntry.getValue() == CullMode.MANUAL))
            .build();
        shaderCullSubCategory.add(manualShaderCullSlider);

        advancedCategory.add(shaderCullSubCategory.build());

        // ── Load Stabilizer ─────────────────────────────────────
        BooleanListEntry loadStabilizer = entryBuilder.startBooleanToggle(
                class_2561.method_43470("Load Stabilizer"), model.enableLoadStabilizer)
            .setDefaultValue(true)
            .setTooltip(class_2561.method_43470("Eliminates stutter during initial world load by deep-culling until chunks are built."))
            .build();
        advancedCategory.add(loadStabilizer);

        generalCategory.addEntry(advancedCategory.build());

        // ── Scheduler Configuration ──────────────────────────────────────────────
        EnumListEntry<SchedulerMode> schedulerModeEntry = entryBuilder.startEnumSelector(
                class_2561.method_43470("Scheduler Mode"), SchedulerMode.class, model.schedulerMode)
            .setDefaultValue(SchedulerMode.PLATFORM)
            .setTooltip(class_2561.method_43470("PLATFORM: Standard thread pool. VIRTUAL_COORDINATOR: Uses Java 21 Virtual Threads for the coordinator."))
            .build();
        generalCategory.addEntry(schedulerModeEntry);

        // Per the tooltip, 0 is a valid setting meaning auto-detect, which is why the floor is 0
        // rather than 1 and the default of 0 leaves the worker count to detection.
        IntegerSliderEntry cpuWorkerCountEntry = entryBuilder.startIntSlider(
                class_2561.method_43470("CPU Worker Count"), model.cpuWorkerCount, 0, 32)
            .setDefaultValue(0)
            .setTooltip(class_2561.method_43470("0 = Auto-detect based on CPU cores. 1+ = Explicit worker count."))
            .build();
        generalCategory.addEntry(cpuWorkerCountEntry);

        BooleanListEntry debugSchedMetrics = entryBuilder.startBooleanToggle(
                class_2561.method_43470("Debug Scheduler Metrics"), model.debugSchedulerMetrics)
            .setDefaultValue(false)
            .setTooltip(class_2561.method_43470("Enable detailed scheduling logs and metrics."))
            .build();
        generalCategory.addEntry(debugSchedMetrics);

        // ── Chunk Throttling Group ──────────────────────────────────────────────
        SubCategoryBuilder chunkCategory = entryBuilder.startSubCategory(class_2561.method_43470("Chunk Throttling"))
            .setExpanded(true);

        // The chunk update sliders start at 1, so none of the three movement states can be set to
        // zero updates; the defaults fall from 10 resting to 4 sprinting to 1 on elytra.
        IntegerSliderEntry chunkUpdatesResting = entryBuilder.startIntSlider(class_2561.method_43470("Resting Updates"), model.chunkUpdatesResting, 1, 64)
            .setDefaultValue(10)
            .build();
        chunkCategory.add(chunkUpdatesResting);

        IntegerSliderEntry chunkUpdatesSprinting = entryBuilder.startIntSlider(class_2561.method_43470("Sprinting Updates"), model.chunkUpdatesSprinting, 1, 64)
            .setDefaultValue(4)
            .build();
        chunkCategory.add(chunkUpdatesSprinting);

        IntegerSliderEntry chunkUpdatesElytra = entryBuilder.startIntSlider(class_2561.method_43470("Elytra Updates"), model.chunkUpdatesElytra, 1, 64)
            .setDefaultValue(1)
            .build();
        chunkCategory.add(chunkUpdatesElytra);

        generalCategory.addEntry(chunkCategory.build());

        // Runs only when the user saves; it reads every entry captured above through getValue()
        // and overwrites the matching model field, including fields the user left unchanged.
        builder.setSavingRunnable(() -> {
            model.passiveMobDistanceSq = passiveDist.getValue();
            model.hostileMobDistanceSq = hostileDist.getValue();
            model.armorStandDistanceSq = armorStandDist.getValue();
            model.droppedItemDistanceSq = itemDist.getValue();
            model.miscEntityDistanceSq = miscDist.getValue();
            
            model.storageDistanceSq = storageDist.getValue();
            model.decorativeDistanceSq = decoDist.getValue();
            model.machineDistanceSq = machineDist.getValue();
            
            model.aggressiveParticleCulling = particleCulling.getValue();
            model.disableDistantAnimations = disableAnimations.getValue();
            model.disableDistantShadows = disableShadows.getValue();
            model.debugMode = debugMode.getValue();
            model.aggressiveShaderCulling = shaderForceCulling.getValue();

            // Shader Cull Mode
            model.shaderCullMode = shaderCullModeEntry.getValue();
            // The slider is read even in AUTO mode, where it was seeded from
            // computeAutoPercentage(), so saving in AUTO stores that computed percentage as
            // manualShaderCullPercentage.
            model.manualShaderCullPercentage = manualShaderCullSlider.getValue();

            // Load Stabilizer
            model.enableLoadStabilizer = loadStabilizer.getValue();

            model.chunkUpdatesResting = chunkUpdatesResting.getValue();
            model.chunkUpdatesSprinting = chunkUpdatesSprinting.getValue();
            model.chunkUpdatesElytra = chunkUpdatesElytra.getValue();
            model.itemFrame2DDistance = itemFrame2DDist.getValue();

            model.schedulerMode = schedulerModeEntry.getValue();
            model.cpuWorkerCount = cpuWorkerCountEntry.getValue();
            model.debugSchedulerMetrics = debugSchedMetrics.getValue();

            // updateCache runs after every field above has been assigned, so whatever it reads
            // from the model is already the new state; reconfigureScheduler runs last, after both
            // the save and the cache refresh.
            ConfigManager.save();
            FastAccessConfig.updateCache(); // Sync cached config values after save
            
            // Apply the saved scheduler settings
            CullWorker.reconfigureScheduler();
        });

        // build() produces the class_437 whose parent was set at the top, and ModMenu hands that
        // parent in through the method reference.
        return builder.build();
    }
}
