// Stand-in for Cloth Config's AbstractConfigListEntry: keeps value, default, tooltip and
// requirement; the user's edit is refused while the requirement is false.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

public abstract class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private final T defaultValue;
    private final class_2561[] tooltip;
    private final Requirement requirement;
    private T value;

    protected AbstractConfigListEntry(class_2561 fieldName, T value, T defaultValue, class_2561[] tooltip,
            Requirement requirement) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.requirement = requirement;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    public boolean isEditable() {
        return requirement == null || requirement.check();
    }

    /** The user's edit from typed text; false when the entry is locked. */
    public boolean edit(String text) {
        if (!isEditable()) return false;
        value = parse(text.trim());
        return true;
    }

    protected abstract T parse(String text);
}
