/*
 * Drives /opticore export-metrics, benchmark and test-switch through the game's command line and
 * checks their replies, log lines and the metrics CSV. Export and benchmark both append to the
 * same file, so each such test deletes it first.
 */
package com.example.opticore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.opticore.util.CullWorker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest extends GameHarness {
    /**
     * Relative, so it resolves inside the game directory the harness runs in.
     */
    private static final Path CSV = Path.of("logs/opticore_bench.csv");

    @BeforeAll
    static void startGame() {
        start(null);
    }

    @Test
    void exportMetricsWritesTheHeaderOnceAndARowPerCall() throws Exception {
        Files.deleteIfExists(CSV);
        assertTrue(run("/opticore export-metrics").startsWith("Metrics exported to " + CSV.toAbsolutePath()));
        run("/opticore export-metrics");
        List<String> lines = Files.readAllLines(CSV);
        // Two exports give one header line and two rows.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("snapshotsCaptured,") && !lines.get(1).startsWith("snapshots"));

        // With the worker stopped getScheduler returns nothing, and the command answers without
        // exporting; restarting in finally keeps later tests working.
        CullWorker.stop();
        try {
            assertEquals("Scheduler not initialized.", run("/opticore export-metrics"));
        } finally {
            CullWorker.start();
        }
    }

    @Test
    void benchmarkLogsItsSummaryAndAppendsARow() throws Exception {
        Files.deleteIfExists(CSV);
        run("/opticore benchmark");
        // The benchmark runs on its own thread, so both the summary and the file are polled for.
        await(false, () -> log().contains("[OptiCores Benchmark]") && Files.exists(CSV));
        assertTrue(log().contains("100 passes"));
        // 14 of 20 beyond 64 blocks for three type codes, 17 of 20 beyond 32 for the other two
        assertTrue(log().contains("culled 76 of 100 entities"));
        // The file can exist before its row is readable; readLines yields an empty list on a
        // failed read, so polling simply continues.
        await(false, () -> readLines(CSV).size() == 2);
    }

    @Test
    void testSwitchVerifiesThreeSwitches() {
        assertEquals("OptiCore runtime switch test completed. Check logs.", run("/opticore test-switch"));
        for (int i = 1; i <= 3; i++) {
            assertTrue(log().contains("Switch " + i + ": Verified 10 tasks processed."));
        }
    }

    private static List<String> readLines(Path path) {
        try {
            return Files.readAllLines(path);
        } catch (Exception e) {
            return List.of();
        }
    }
}
