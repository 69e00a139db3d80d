// Stand-in for Minecraft 1.21.1's ChunkBuilder (intermediary class_846): counts of sections waiting
// for a rebuild and for an upload; upload sends one section.
package net.minecraft;

import net.minecraft.client.render.chunk.ChunkBuilder;

public class class_846 {
    public int pendingRebuilds;
    public int waitingUploads;

    /** upload: sends one waiting section, false when none waits */
    public boolean method_22761() {
        if (waitingUploads == 0) return false;
        waitingUploads--;
        return true;
    }

    /** Rebuilds the section holding the camera; a pending section then waits for its upload. */
    public void rebuildNext(class_243 camera) {
        new ChunkBuilder.BuiltChunk.RebuildTask((int) Math.floor(camera.field_1352) & ~15,
                (int) Math.floor(camera.field_1351) & ~15, (int) Math.floor(camera.field_1350) & ~15).render();
        if (pendingRebuilds > 0) {
            pendingRebuilds--;
            waitingUploads++;
        }
    }
}
