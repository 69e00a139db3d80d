// Stand-in for Cloth Config's EnumSelectorBuilder.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.EnumListEntry;

import net.minecraft.class_2561;

public class EnumSelectorBuilder<T extends Enum<T>> extends FieldBuilder<T, EnumListEntry<T>> {
    private final Class<T> type;

    public EnumSelectorBuilder(class_2561 fieldName, Class<T> type, T value) {
        super(fieldName, value);
        this.type = type;
    }

    @Override
    public EnumListEntry<T> build() {
        return new EnumListEntry<>(fieldName, type, value, defaultValue, tooltip, requirement);
    }
}
