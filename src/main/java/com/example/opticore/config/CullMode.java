package com.example.opticore.config;

/**
 * How the shader cull multiplier is chosen: AUTO from the CPU thread count, MANUAL from the
 * configured percentage.
 */
public enum CullMode {
    AUTO,
    MANUAL;

    /**
     * The percentage AUTO culls closer by, shown on the settings screen and turned into the cached
     * multiplier by FastAccessConfig.updateCache: 35 up to 4 threads, 25 up to 8, else 10.
     */
    public static int computeAutoPercentage() {
        // Read on every call, not cached here.
        int threads = Runtime.getRuntime().availableProcessors();
        // For example 4 threads give 35, 8 give 25 and 12 give 10.
        return threads <= 4 ? 35 : threads <= 8 ? 25 : 10;
    }
}
