/*
 * Mixin config plugin that gates one mixin on which other mods are installed. FabricLoader is
 * asked once, when the class initialises, whether four mod ids are loaded. If any of them is
 * loaded, shouldApplyMixin rejects mixins named like MixinLevelRenderer; it accepts every other
 * mixin. The remaining hooks do nothing or return null, so the mixin list comes from the config
 * file alone.
 */
package com.example.opticore.mixin;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * 条件 Mixin：检测是否有 Sodium/Embeddium、Distant Horizons 或 Voxy 以自动禁用冲突的渲染 mixin。
 */
public class OpticoresMixinPlugin implements IMixinConfigPlugin {
    private static final boolean HAS_SODIUM_OR_EMBEDDIUM;
    private static final boolean HAS_DH;
    private static final boolean HAS_VOXY;

    static {
        var loader = FabricLoader.getInstance();
        HAS_SODIUM_OR_EMBEDDIUM = loader.isModLoaded("sodium") || loader.isModLoaded("embeddium");
        HAS_DH = loader.isModLoaded("distanthorizons");
        HAS_VOXY = loader.isModLoaded("voxy");
    }

    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() { return null; }

    private static boolean isResourcePresent(String path) {
        return OpticoresMixinPlugin.class.getResource(path) != null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // 仅在原版渲染时应用 MixinLevelRenderer
        // 如果有 Sodium/Embeddium、Distant Horizons 或 Voxy，我们的 mixin 应跳过
        if (mixinClassName.contains("MixinLevelRenderer")) {
            return !HAS_SODIUM_OR_EMBEDDIUM && !HAS_DH && !HAS_VOXY;
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() { return null; }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
