/*
 * Fabric mod entry point: on initialization it first runs the configuration loader and then the
 * fast-access cache update, in that order.
 */
package com.example.opticore;

import com.example.opticore.config.ConfigManager;
import com.example.opticore.config.FastAccessConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Opticore implements ModInitializer {
	public static final String MOD_ID = "opticores";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static boolean DEBUG_MODE = false;

	@Override
	public void onInitialize() {
		// Runs before the cache update on the next step, so that step comes after the loader has
		// finished.
		ConfigManager.load();

		FastAccessConfig.updateCache();
	}
}
