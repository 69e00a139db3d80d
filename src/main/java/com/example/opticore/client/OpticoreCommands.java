/*
 * Registers the client-side /opticore command tree with four subcommands: reload, export-metrics,
 * benchmark and test-switch. Reload and test-switch both change configuration and then call
 * CullWorker.reconfigureScheduler, which the config screen's save path also uses. The
 * export-metrics and test-switch callbacks return 0 only when CullWorker has no scheduler yet;
 * every other path returns 1, including a failed test-switch. Short feedback goes to the command
 * source, while details go to LoggerUtil.
 */
package com.example.opticore.client;

import com.example.opticore.benchmark.BenchmarkSuite;
import com.example.opticore.config.ConfigManager;
import com.example.opticore.config.FastAccessConfig;
import com.example.opticore.config.OpticoreConfigModel;
import com.example.opticore.scheduler.OptiCoreScheduler;
import com.example.opticore.scheduler.SchedulerMode;
import com.example.opticore.util.CullWorker;
import com.example.opticore.util.LoggerUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;

public class OpticoreCommands {

    /**
     * This only adds a listener; the tree is registered on the dispatcher when the command
     * registration event fires.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("opticore")
                .then(ClientCommandManager.literal("reload")
                    .executes(context -> {
                        // Like the config screen's save path, the fast cache is refreshed from the
                        // reloaded model and then the scheduler is rebuilt from it.
                        ConfigManager.load();
                        FastAccessConfig.updateCache();
                        CullWorker.reconfigureScheduler();
                        LoggerUtil.info("OptiCore configuration reloaded from disk.");
                        context.getSource().sendFeedback(class_2561.method_43470("OptiCore configuration reloaded."));
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("export-metrics")
                    .executes(context -> {
                        // getScheduler() can return null before a scheduler has been built, and
                        // both export-metrics and test-switch check for that before using it.
                        OptiCoreScheduler scheduler = CullWorker.getScheduler();
                        if (scheduler == null) {
                            context.getSource().sendFeedback(class_2561.method_43470("Scheduler not initialized."));
                            return 0;
                        }
                        // The relative path resolves against the process working directory, and
                        // the absolute form is echoed back so the user can find the file.
                        Path path = Paths.get("logs/opticore_bench.csv");
                        scheduler.exportMetrics(path);
                        context.getSource().sendFeedback(class_2561.method_43470("Metrics exported to " + path.toAbsolutePath()));
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("benchmark")
                    .executes(context -> {
                        BenchmarkSuite.startBenchmark();
                        return 1;
                    })
                )
                .then(ClientCommandManager.literal("test-switch")
                    .executes(context -> {
                        // Any exception inside, including an InterruptedException from the latch
                        // wait, is caught below, logged and reported, and the command still
                        // returns 1.
                        try {
                            OpticoreConfigModel config = ConfigManager.CONFIG;
                            OptiCoreScheduler scheduler = CullWorker.getScheduler();
                            if (scheduler == null) {
                                context.getSource().sendFeedback(class_2561.method_43470("Scheduler not initialized."));
                                return 0;
                            }

                            // The modes and workers arrays are paired by index: switch 1 is
                            // VIRTUAL_COORDINATOR with 4 workers, switch 2 is PLATFORM with 2, and
                            // switch 3 is VIRTUAL_COORDINATOR with 8.
                            SchedulerMode[] modes = {
                                SchedulerMode.VIRTUAL_COORDINATOR,
                                SchedulerMode.PLATFORM,
                                SchedulerMode.VIRTUAL_COORDINATOR
                            };
                            int[] workers = { 4, 2, 8 };

                            for (int i = 0; i < modes.length; i++) {
                                SchedulerMode mode = modes[i];
                                int count = workers[i];

                                // These fields are set on the in-memory model and
                                // ConfigManager.save() is not called in this command, so after the
                                // loop the live config keeps VIRTUAL_COORDINATOR with 8 workers
                                // until a reload or save replaces it.
                                config.schedulerMode = mode;
                                config.cpuWorkerCount = count;
                                CullWorker.reconfigureScheduler();

                                LoggerUtil.info("[OptiCores Test] Switch " + (i+1) + ": Mode=" + mode + ", Workers=" + count);

                                // Submit tasks to verify it works
                                CountDownLatch latch = new CountDownLatch(10);
                                // Each of the ten tasks only counts the latch down, so the wait
                                // below ends early once all ten have run.
                                for (int j = 0; j < 10; j++) {
                                    scheduler.executeOnCpuPool(() -> {
                                        latch.countDown();
                                    });
                                }

                                // await returns false if the count has not reached zero within 2
                                // seconds; a timeout is logged as an error but does not stop the
                                // remaining switches.
                                boolean success = latch.await(2, TimeUnit.SECONDS);
                                if (success) {
                                    LoggerUtil.info("[OptiCores Test] Switch " + (i+1) + ": Verified 10 tasks processed.");
                                } else {
                                    LoggerUtil.error("[OptiCores Test] Switch " + (i+1) + ": Task processing timed out!");
                                }
                            }
                            context.getSource().sendFeedback(class_2561.method_43470("OptiCore runtime switch test completed. Check logs."));
                        } catch (Exception e) {
                            LoggerUtil.error("[OptiCores Test] Runtime switch test failed!", e);
                            context.getSource().sendFeedback(class_2561.method_43470("OptiCore runtime switch test failed!"));
                        }
                        return 1;
                    })
                )
            );
        });
    }
}
