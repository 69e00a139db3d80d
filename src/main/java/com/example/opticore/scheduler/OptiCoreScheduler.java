/*
 * Runs work on a fixed pool of CPU worker threads and on a coordinator executor whose kind depends
 * on SchedulerMode. Any failure in a worker task, or any uncaught error in a worker or virtual
 * coordinator thread, switches the instance to a permanent fallback mode in which both submit
 * paths run tasks directly on the caller's thread. reconfigure replaces both executors under the
 * instance lock that the submitters also take.
 */
package com.example.opticore.scheduler;

import com.example.opticore.Opticore;
import com.example.opticore.safety.ThreadSafetyCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class OptiCoreScheduler {

    private volatile ExecutorService cpuExecutor;
    private volatile ExecutorService coordinatorExecutor;
    private volatile SchedulerMode currentMode;
    /**
     * Stays -1 only until the constructor's initExecutors call stores the computed count.
     */
    private volatile int currentWorkerCount = -1;
    /**
     * Only ever changes from false to true, so fallback mode cannot be left on the same instance.
     */
    private final AtomicBoolean fallbackActive = new AtomicBoolean(false);
    /**
     * Shared across reconfigurations, so thread names keep counting upward: with 2 workers the
     * first pool is named cpu-0 and cpu-1, and the next pool continues from cpu-2.
     */
    private final AtomicInteger cpuThreadCounter = new AtomicInteger(0);
    private final SchedulerMetrics metrics;

    public OptiCoreScheduler(SchedulerMetrics metrics, SchedulerMode mode) {
        this.metrics = metrics;
        this.currentMode = mode;
        initExecutors(0);
    }

    private void initExecutors(int workers) {
        int processors = Runtime.getRuntime().availableProcessors();
        int actualWorkers = workers <= 0 ? defaultCpuWorkers(processors) : workers;
        this.currentWorkerCount = actualWorkers;

        this.cpuExecutor = Executors.newFixedThreadPool(actualWorkers, r -> {
            Thread t = new Thread(r, "opticores-cpu-" + cpuThreadCounter.getAndIncrement());
            // Daemon threads do not keep the JVM alive at exit.
            t.setDaemon(true);
            t.setUncaughtExceptionHandler((thread, ex) -> {
                Opticore.LOGGER.error("[OptiCores] Fatal error in CPU worker thread '{}'. Disabling async culling.", thread.getName(), ex);
                enterFallbackMode();
            });
            return t;
        });

        if (this.currentMode == SchedulerMode.VIRTUAL_COORDINATOR) {
            try {
                this.coordinatorExecutor = Executors.newThreadPerTaskExecutor(Thread.ofVirtual()
                    .name("opticores-coordinator-", 0)
                    .uncaughtExceptionHandler((thread, ex) -> {
                        Opticore.LOGGER.error("[OptiCores] Fatal error in coordinator thread '{}'. Disabling async culling.", thread.getName(), ex);
                        enterFallbackMode();
                    })
                    .factory());
            } catch (Throwable ex) {
                Opticore.LOGGER.error("[OptiCores] Failed to create virtual coordinator, falling back to platform thread.", ex);
                this.coordinatorExecutor = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "opticores-coordinator-fallback");
                    t.setDaemon(true);
                    return t;
                });
            }
        } else {
            this.coordinatorExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "opticores-coordinator");
                t.setDaemon(true);
                return t;
            });
        }
    }

    public synchronized void reconfigure(SchedulerMode mode, int workers) {
        int processors = Runtime.getRuntime().availableProcessors();
        // Same sizing rule as initExecutors, so the comparison with currentWorkerCount matches: on
        // 8 processors a request for 0 workers becomes 2, and if the mode is unchanged and 2 are
        // already running, nothing is rebuilt.
        int actualWorkers = workers <= 0 ? defaultCpuWorkers(processors) : workers;
        if (this.currentMode == mode && this.currentWorkerCount == actualWorkers) {
            return;
        }
        Opticore.LOGGER.info("[OptiCores] Reconfiguring scheduler: Mode={}, Workers={}", mode, actualWorkers);
        ExecutorService oldCpu = this.cpuExecutor;
        ExecutorService oldCoordinator = this.coordinatorExecutor;
        this.currentMode = mode;
        initExecutors(workers);
        // Old pools are shut down only after new ones are published, under the lock that submitters
        // take, so no task reaches a shut-down pool; shutdown lets queued tasks finish.
        oldCpu.shutdown();
        oldCoordinator.shutdown();
    }

    public <T> CompletableFuture<T> submitCpuTask(Callable<T> task) {
        // Every outcome of the Callable, result or Throwable, is routed into the future, so a
        // failing callable does not trigger the pool wrapper's fallback. In fallback mode the task
        // runs on the caller's thread and the future is already complete when returned.
        CompletableFuture<T> future = new CompletableFuture<>();
        executeOnCpuPool(() -> {
            try {
                future.complete(task.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    public void executeOnCpuPool(Runnable task) {
        if (fallbackActive.get()) {
            // In fallback mode the task runs unwrapped on the caller's thread: no safety check is
            // made and exceptions reach the caller.
            task.run();
            return;
        }
        synchronized (this) {
            cpuExecutor.execute(() -> {
                try {
                    // A failed safety check or task is caught here, so one failure sends all later
                    // submissions down the synchronous path.
                    ThreadSafetyCheck.assertBackgroundSafe();
                    task.run();
                } catch (Throwable t) {
                    Opticore.LOGGER.error("[OptiCores] CPU task failed.", t);
                    enterFallbackMode();
                }
            });
        }
    }

    public void executeCoordinator(Runnable task) {
        if (fallbackActive.get()) {
            task.run();
            return;
        }
        synchronized (this) {
            // Task failures are not caught here; in VIRTUAL_COORDINATOR mode they reach the
            // thread's uncaught handler, which enters fallback mode.
            coordinatorExecutor.execute(task);
        }
    }

    public void enterFallbackMode() {
        // compareAndSet lets only one of several concurrent callers log and increment the metric.
        if (fallbackActive.compareAndSet(false, true)) {
            Opticore.LOGGER.error("[OptiCores] Entering synchronous fallback mode.");
            metrics.incrementFallbackCount();
        }
    }

    public boolean isFallbackActive() {
        return fallbackActive.get();
    }

    public SchedulerMetrics getMetrics() {
        return metrics;
    }

    private int defaultCpuWorkers(int processors) {
        // For example, 4 processors give 1 worker, 6 give 2 and 12 give 4; above 16, processors /
        // 2 is at least 8, so the result is 8.
        if (processors <= 4) return 1;
        if (processors <= 8) return 2;
        if (processors <= 16) return 4;
        return Math.min(8, processors / 2);
    }

    public void exportMetrics(Path path) {
        try {
            // Made absolute first, since getParent() is null for a bare file name.
            Files.createDirectories(path.toAbsolutePath().getParent());
            // Checked before the writer opens the file, so the header is written only when this
            // call creates the file, and later calls append one row each.
            boolean exists = Files.exists(path);
            try (PrintWriter writer = new PrintWriter(
                    Files.newBufferedWriter(path, StandardOpenOption.CREATE, StandardOpenOption.APPEND))) {
                if (!exists) {
                    writer.println(metrics.getCsvHeader());
                }
                writer.println(metrics.toCsvRow());
            }
        } catch (IOException e) {
            // IO failures are logged rather than thrown.
            Opticore.LOGGER.error("[OptiCores] Failed to export metrics to {}", path, e);
        }
    }

    public void shutdown() {
        // Both pools stop taking new tasks, already queued ones still run, and the method does not
        // wait for them to finish.
        cpuExecutor.shutdown();
        coordinatorExecutor.shutdown();
    }
}
