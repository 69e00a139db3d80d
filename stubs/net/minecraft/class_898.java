// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher (intermediary class_898): records the ids
// of the entities it draws.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_898 {
    public final Set<Integer> drawn = new HashSet<>();

    /** render */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Records the id only; Minecraft's dispatcher draws the entity.
        drawn.add(entity.method_5628());
    }
}
