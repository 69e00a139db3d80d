// Stand-in for Minecraft 1.21.1's MinecraftClient (intermediary class_310): the singleton with what
// Opticores reads, and the host's own client tick and frame.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.joml.Matrix4f;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();
    public final class_340 debugHud = new class_340();
    /** null while connected to a remote server */
    public class_1132 integratedServer = new class_1132();
    public final class_761 worldRenderer = new class_761();
    public final class_702 particleManager = new class_702();
    public final class_846 chunkBuilder = new class_846();
    public final class_898 entityRenderDispatcher = new class_898();
    private final class_9779 tickCounter = new class_9779();
    public List<String> hudLines = List.of();

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** getDebugHud */
    public class_340 method_53526() {
        return debugHud;
    }

    /** getServer */
    public class_1132 method_1576() {
        return integratedServer;
    }

    /** tick */
    public void method_1574() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        // Only world entities and particles advance in this tick, and entities only once a world
        // is set; Minecraft's client tick does far more between the two events.
        if (field_1687 != null) field_1687.tickEntities();
        particleManager.method_3057();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the level render, one chunk rebuild, then the HUD. */
    public void render() {
        class_4184 camera = field_1773.method_19418();
        if (field_1724 != null) camera.update(field_1724);
        Matrix4f position = new Matrix4f()
                .rotateX((float) Math.toRadians(camera.pitch))
                .rotateY((float) Math.toRadians(camera.yaw + 180));
        float far = Math.max(field_1690.method_38521() * 16 * 4f, 96f);
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, far);
        worldRenderer.method_22710(tickCounter, true, camera, field_1773, new class_765(), position, projection);
        chunkBuilder.rebuildNext(camera.method_19326());
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        hudLines = context.lines;
    }
}
