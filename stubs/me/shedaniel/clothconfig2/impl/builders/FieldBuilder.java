// Stand-in for Cloth Config's FieldBuilder: what every entry builder keeps.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.Requirement;

import net.minecraft.class_2561;

public abstract class FieldBuilder<T, A extends AbstractConfigListEntry<T>> {
    protected final class_2561 fieldName;
    protected final T value;
    protected T defaultValue;
    protected class_2561[] tooltip = new class_2561[0];
    protected Requirement requirement;

    protected FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public FieldBuilder<T, A> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T, A> setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T, A> setRequirement(Requirement requirement) {
        this.requirement = requirement;
        return this;
    }

    public abstract A build();
}
