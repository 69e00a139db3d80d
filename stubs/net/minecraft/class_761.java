// Stand-in for Minecraft 1.21.1's WorldRenderer (intermediary class_761): its render uploads built
// chunks, runs a shadow pass while a shader pack is in use, then draws every entity.
package net.minecraft;

import java.util.Set;
import java.util.TreeSet;

import net.irisshaders.iris.api.v0.IrisApi;

import org.joml.Matrix4f;

public class class_761 {
    public Set<Integer> drawn = Set.of();
    public Set<Integer> shadowDrawn = Set.of();
    public int uploadsLastFrame;

    /** getChunksDebugString */
    public String method_3289() {
        class_310 client = class_310.method_1551();
        // The compiled and total chunk counts are fixed at 0/0 here, unlike Minecraft, which
        // reports the real counts for the loaded view.
        return "C: 0/0 (s) D: " + client.field_1690.method_38521() + ", p: " + client.chunkBuilder.pendingRebuilds
                + ", u: " + client.chunkBuilder.waitingUploads + ", a: 0";
    }

    /** render */
    public void method_22710(class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera,
            class_757 gameRenderer, class_765 lightmap, Matrix4f positionMatrix, Matrix4f projectionMatrix) {
        class_310 client = class_310.method_1551();
        uploadsLastFrame = 0;
        while (client.chunkBuilder.waitingUploads > 0 && client.chunkBuilder.method_22761()) {
            uploadsLastFrame++;
        }
        IrisApi iris = IrisApi.getInstance();
        if (iris.isShaderPackInUse()) {
            iris.renderingShadowPass = true;
            shadowDrawn = renderEntities(client, camera, tickCounter);
            iris.renderingShadowPass = false;
        } else {
            shadowDrawn = Set.of();
        }
        drawn = renderEntities(client, camera, tickCounter);
    }

    private Set<Integer> renderEntities(class_310 client, class_4184 camera, class_9779 tickCounter) {
        class_898 dispatcher = client.entityRenderDispatcher;
        dispatcher.drawn.clear();
        if (client.field_1687 != null) {
            class_243 cam = camera.method_19326();
            // Every entity reaches the dispatcher without a frustum or distance test, unlike
            // Minecraft, whose render skips entities that EntityRenderDispatcher.shouldRender
            // rejects.
            for (class_1297 entity : client.field_1687.method_18112()) {
                dispatcher.method_3954(entity, entity.method_23317() - cam.field_1352, entity.method_23318() - cam.field_1351,
                        entity.method_23321() - cam.field_1350, entity.method_36454(), tickCounter.method_60637(true),
                        new class_4587(), null, 0xF000F0);
            }
        }
        return new TreeSet<>(dispatcher.drawn);
    }
}
