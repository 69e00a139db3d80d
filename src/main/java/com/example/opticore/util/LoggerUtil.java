/*
 * Everything goes through the single Opticore.LOGGER, so level filtering and output follow that
 * logger's setup. The two-argument error hands the throwable on, so its stack trace is logged as
 * well.
 */
package com.example.opticore.util;

import com.example.opticore.Opticore;

/**
 * Static logging shortcuts that hand every message on to Opticore.LOGGER.
 */
public final class LoggerUtil {
    public static void info(String message) {
        Opticore.LOGGER.info(message);
    }

    public static void warn(String message) {
        Opticore.LOGGER.warn(message);
    }

    public static void debug(String message) {
        Opticore.LOGGER.debug(message);
    }

    public static void error(String message) {
        Opticore.LOGGER.error(message);
    }

    public static void error(String message, Throwable t) {
        Opticore.LOGGER.error(message, t);
    }

    private LoggerUtil() {}
}
