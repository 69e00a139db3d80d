/*
 * Checks only in debug mode that the current call stack contains no class from a fixed set of
 * package prefixes, and throws IllegalStateException if it does.
 */
package com.example.opticore.safety;

import com.example.opticore.Opticore;

import java.util.Set;

public final class ThreadSafetyCheck {

    private static final Set<String> FORBIDDEN_PREFIXES = Set.of(
        "com.mojang.blaze3d",
        "net.minecraft.client.renderer",
        "net.minecraft.client.Minecraft"
    );

    public static void assertBackgroundSafe() {
        if (!Opticore.DEBUG_MODE) return;

        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Every frame is checked, and the first one matching any prefix throws, so the order in
        // which the set is iterated does not affect the outcome.
        for (StackTraceElement frame : stack) {
            String className = frame.getClassName();
            for (String prefix : FORBIDDEN_PREFIXES) {
                if (className.startsWith(prefix)) {
                    throw new IllegalStateException(
                        "[OptiCores] Background thread touched forbidden class: " + className
                    );
                }
            }
        }
    }
}
