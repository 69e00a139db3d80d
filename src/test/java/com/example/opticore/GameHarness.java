package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.util.CullWorker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

/**
 * Starts the game stand-in the way its start does (each test class gets a fresh JVM woven by the
 * loader's agent, in the game directory target/test-game) and runs typed lines through it; what
 * the log prints is kept for the tests.
 */
public abstract class GameHarness {
    /**
     * One client instance serves the whole JVM, so its state carries across the tests in a class.
     */
    protected static final class_310 CLIENT = class_310.method_1551();
    protected static final Path CONFIG = Path.of("config/opticore.json");
    /**
     * Grows for the whole JVM and is never cleared, so tests look for text with contains.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    /** Clears the game directory, writes the given opticore.json (if any) and starts the game. */
    protected static void start(String configJson) {
        try {
            // Reverse order deletes files before the directories that hold them. Failed deletes
            // are ignored.
            for (String dir : new String[] {"config", "logs", "saves"}) {
                if (!Files.exists(Path.of(dir))) continue;
                try (Stream<Path> files = Files.walk(Path.of(dir))) {
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            // Null writes no opticore.json, so the game starts without one.
            if (configJson != null) {
                Files.createDirectories(CONFIG.getParent());
                Files.writeString(CONFIG, configJson);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PrintStream err = System.err;
        // Everything written to stderr still reaches the old stream and is also copied into LOG.
        // The lock is shared with log() because background threads write too.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                synchronized (LOG) { LOG.write(b); }
            }
        }, true));
        // Started only after the log copy is in place, so startup lines are captured.
        Main.start();
    }

    protected static String run(String... lines) {
        // Lines run in order, and their replies are joined with newlines.
        return Stream.of(lines).map(Main::exec).collect(Collectors.joining("\n"));
    }

    protected static String log() {
        synchronized (LOG) { return LOG.toString(); }
    }

    /** Spawns through the start's line and returns the new entity. */
    protected static class_1297 spawn(String kind, double x, double y, double z) {
        // The id is the text between the first and second '#' of the reply.
        int id = Integer.parseInt(run("spawn " + kind + " " + x + " " + y + " " + z).split("#")[1]);
        for (class_1297 entity : CLIENT.field_1687.method_18112()) {
            if (entity.method_5628() == id) return entity;
        }
        throw new IllegalStateException("no entity #" + id);
    }

    /** Polls the condition for up to 10 s, running one game tick between polls when asked to. */
    protected static void await(boolean ticking, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that is already true returns without ticking or
        // sleeping. Polls are 20 ms apart.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10); !condition.getAsBoolean(); Thread.sleep(20)) {
            // Fails the test once 10 s have passed.
            assertTrue(System.nanoTime() < end, "condition not reached in 10 s");
            if (ticking) run("tick 1");
        }
    }

    protected static boolean coordinatorIsVirtual() throws Exception {
        CompletableFuture<Boolean> virtual = new CompletableFuture<>();
        // The future is completed on the coordinator thread, and get gives up after 5 s.
        CullWorker.getScheduler().executeCoordinator(() -> virtual.complete(Thread.currentThread().isVirtual()));
        return virtual.get(5, TimeUnit.SECONDS);
    }
}
