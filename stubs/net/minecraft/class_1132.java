// Stand-in for Minecraft 1.21.1's IntegratedServer (intermediary class_1132): the single-player
// world lives in <game dir>/saves/world.
package net.minecraft;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class class_1132 {
    /** getSavePath */
    public Path method_27050(class_5218 path) {
        return FabricLoader.getInstance().getGameDir().resolve("saves/world").resolve(path.relativePath).normalize();
    }
}
