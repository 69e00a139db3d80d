/*
 * Warms the OS page cache for the region file the player is heading toward. tick does nothing
 * until start has run and after stop; otherwise it converts the player's block position to region
 * coordinates. On each change of region it picks the neighbouring region in the direction of
 * travel and queues a full sequential read of that file on one low-priority background thread.
 * tick and start share the last-seen region fields, and start resets them so the next tick always
 * proceeds.
 */
package com.example.opticore.io;

import com.example.opticore.util.LoggerUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_746;

/**
 * 异步 Region 预取器：
 * 在后台线程中预读即将加载的 Region 文件到 OS 页缓存。
 * 减少主线程的 I/O 等待时间，提高区块加载速度。
 */
public class RegionPrefetcher {
    // 单线程预取池（低优先级）
    private static final ExecutorService PREFETCH_POOL = Executors.newSingleThreadExecutor(r -> {
        // Daemon, so this thread never keeps the JVM alive at exit; minimum priority asks the
        // scheduler to favour other threads over these reads.
        Thread t = new Thread(r, "opticore-region-prefetcher");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    private static volatile boolean running = false;
    /**
     * A shift by 9 cannot produce Integer.MIN_VALUE, so these sentinels never match a real region
     * and the first tick after start always proceeds.
     */
    private static int lastPrefetchedRegionX = Integer.MIN_VALUE;
    private static int lastPrefetchedRegionZ = Integer.MIN_VALUE;

    /**
     * 检查玩家位置并预取即将需要的 Region 文件。
     */
    public static void tick() {
        if (!running) return;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) return;

        // 玩家当前 Region 坐标 (每个 Region = 32×32 个区块 = 512×512 方块)
        int regionX = (int) Math.floor(player.method_23317()) >> 9;
        // The arithmetic shift by 9 divides by 512 rounding toward negative infinity: x = 1000
        // gives region 1, and x = -1 gives region -1, not 0.
        int regionZ = (int) Math.floor(player.method_23321()) >> 9;

        // 如果 Region 没变，跳过
        if (regionX == lastPrefetchedRegionX && regionZ == lastPrefetchedRegionZ) return;
        // Recorded before the existence check, so a missing file is not looked for again until the
        // player enters another region.
        lastPrefetchedRegionX = regionX;
        lastPrefetchedRegionZ = regionZ;

        // 计算移动方向（基于玩家速度）
        class_243 vel = player.method_18798();
        // Speed above 0.05 on an axis steps one region that way, and both axes can step at once
        // for a diagonal neighbour; entering region 1 with x speed 0.2 and z speed 0 targets
        // r.2.<regionZ>.mca.
        int nextRegionX = regionX + (vel.field_1352 > 0.05 ? 1 : (vel.field_1352 < -0.05 ? -1 : 0));
        int nextRegionZ = regionZ + (vel.field_1350 > 0.05 ? 1 : (vel.field_1350 < -0.05 ? -1 : 0));

        // 预取移动方向前方的 Region（静止时即当前 Region）
        String regionFileName = "r." + nextRegionX + "." + nextRegionZ + ".mca";
        Path savePath = getSaveDirectory();
        if (savePath == null) return;

        Path regionFile = savePath.resolve("region").resolve(regionFileName);
        if (!Files.exists(regionFile)) return;

        // Tasks run one at a time in submission order, and any exception is swallowed so a failed
        // read never reaches tick.
        PREFETCH_POOL.submit(() -> {
            try {
                prefetchFile(regionFile);
                LoggerUtil.debug("Prefetched region file: " + regionFileName);
            } catch (Exception ignored) {
                // 预取失败不影响游戏
            }
        });
    }

    /**
     * 预读文件内容到 OS 页缓存（通过顺序读取触发）
     */
    private static void prefetchFile(Path file) throws IOException {
        byte[] buffer = new byte[65536]; // 64KB 缓冲区
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
            // The bytes are discarded; reading 64 KiB blocks to end of file is what pulls the
            // file's pages into the cache.
            while (raf.read(buffer) != -1) {
                // 顺序读取触发页缓存填充
            }
        }
    }

    private static Path getSaveDirectory() {
        class_310 mc = class_310.method_1551();
        // When method_1576 is null this returns null and tick skips prefetching.
        if (mc.method_1576() != null) {
            return mc.method_1576().method_27050(class_5218.field_24188);
        }
        return null;
    }

    public static void start() {
        running = true;
        lastPrefetchedRegionX = Integer.MIN_VALUE;
        lastPrefetchedRegionZ = Integer.MIN_VALUE;
    }

    public static void stop() {
        running = false;
    }
}
