// Stand-in for Cloth Config's EnumListEntry.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.Requirement;

import net.minecraft.class_2561;

public class EnumListEntry<T extends Enum<T>> extends AbstractConfigListEntry<T> {
    private final Class<T> type;

    public EnumListEntry(class_2561 fieldName, Class<T> type, T value, T defaultValue, class_2561[] tooltip,
            Requirement requirement) {
        super(fieldName, value, defaultValue, tooltip, requirement);
        this.type = type;
    }

    @Override
    protected T parse(String text) {
        // An unknown name throws IllegalArgumentException, which escapes edit().
        return Enum.valueOf(type, text);
    }
}
