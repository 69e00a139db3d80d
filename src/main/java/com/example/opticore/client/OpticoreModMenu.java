/*
 * Exposes ConfigScreenBuilder's factory to Mod Menu, which supplies the parent screen when
 * creating it.
 */
package com.example.opticore.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class OpticoreModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreenBuilder::createConfigScreen;
    }
}
