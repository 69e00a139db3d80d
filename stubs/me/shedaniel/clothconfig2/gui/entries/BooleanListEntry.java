// Stand-in for Cloth Config's BooleanListEntry.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.Requirement;

import net.minecraft.class_2561;

public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    public BooleanListEntry(class_2561 fieldName, boolean value, Boolean defaultValue, class_2561[] tooltip,
            Requirement requirement) {
        super(fieldName, value, defaultValue, tooltip, requirement);
    }

    @Override
    protected Boolean parse(String text) {
        // Any text except "true", in any letter case, gives false; Cloth Config's toggle takes no
        // typed text.
        return Boolean.parseBoolean(text);
    }
}
