// Stand-in for Minecraft's chunk rebuild task under the yarn name MixinBuiltChunkTask targets
// (Mixin 0.8.7 does not remap @Mixin(targets = "...") through a refmap): render reads every block
// of one 16x16x16 section.
package net.minecraft.client.render.chunk;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

public class ChunkBuilder {
    public static class BuiltChunk {
        public static class RebuildTask {
            private final int originX, originY, originZ;
            public int solidBlocks;

            public RebuildTask(int originX, int originY, int originZ) {
                this.originX = originX;
                this.originY = originY;
                this.originZ = originZ;
            }

            public void render() {
                class_1937 world = class_310.method_1551().field_1687;
                int solid = 0;
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        for (int z = 0; z < 16; z++) {
                            class_2338 pos = new class_2338(originX + x, originY + y, originZ + z);
                            // Only counts non-air blocks; Minecraft's task builds the section
                            // mesh.
                            if (world != null && world.method_8320(pos) != class_2680.AIR) solid++;
                        }
                    }
                }
                solidBlocks = solid;
            }
        }
    }
}
