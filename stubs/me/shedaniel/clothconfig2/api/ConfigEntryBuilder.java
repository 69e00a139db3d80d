// Stand-in for Cloth Config's ConfigEntryBuilder.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.EnumSelectorBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.class_2561;

public class ConfigEntryBuilder {
    public SubCategoryBuilder startSubCategory(class_2561 name) {
        return new SubCategoryBuilder(name);
    }

    public IntSliderBuilder startIntSlider(class_2561 name, int value, int min, int max) {
        return new IntSliderBuilder(name, value, min, max);
    }

    public BooleanToggleBuilder startBooleanToggle(class_2561 name, boolean value) {
        return new BooleanToggleBuilder(name, value);
    }

    public <T extends Enum<T>> EnumSelectorBuilder<T> startEnumSelector(class_2561 name, Class<T> type, T value) {
        return new EnumSelectorBuilder<>(name, type, value);
    }
}
