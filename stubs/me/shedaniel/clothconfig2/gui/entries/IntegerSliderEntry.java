// Stand-in for Cloth Config's IntegerSliderEntry: an edit stays within the slider's bounds.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.Requirement;

import net.minecraft.class_2561;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final int min, max;

    public IntegerSliderEntry(class_2561 fieldName, int value, Integer defaultValue, class_2561[] tooltip,
            Requirement requirement, int min, int max) {
        super(fieldName, value, defaultValue, tooltip, requirement);
        this.min = min;
        this.max = max;
    }

    @Override
    protected Integer parse(String text) {
        // Typed text is clamped, so 500 with a maximum of 64 gives 64, and non-numeric text throws
        // NumberFormatException.
        return Math.max(min, Math.min(max, Integer.parseInt(text)));
    }
}
