// Stand-in for Minecraft 1.21.1's World (intermediary class_1937): block states, entities, players
// and the per-entity tick entry point.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class class_1937 implements class_1920 {
    private final Map<Long, class_2680> blocks = new ConcurrentHashMap<>();
    protected final List<class_1297> entities = new CopyOnWriteArrayList<>();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos.method_10063(), class_2680.AIR);
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10063(), state);
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** getPlayers */
    public List<class_1657> method_18456() {
        return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
    }

    /** tickEntity */
    public <T extends class_1297> void method_18472(Consumer<T> tickConsumer, T entity) {
        // Exceptions pass straight through here; Minecraft wraps them in a crash report.
        tickConsumer.accept(entity);
    }

    /** Offers every entity its tick; as in the client world, the tick consumer ages it by one. */
    public void tickEntities() {
        for (class_1297 entity : entities) {
            method_18472(e -> {
                e.field_6012++;
                e.method_5773();
            }, entity);
        }
    }
}
