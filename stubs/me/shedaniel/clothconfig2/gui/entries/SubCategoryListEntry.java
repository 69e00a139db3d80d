// Stand-in for Cloth Config's SubCategoryListEntry: a titled group of entries.
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import java.util.List;

import net.minecraft.class_2561;

public class SubCategoryListEntry extends AbstractConfigListEntry<List<AbstractConfigListEntry<?>>> {
    public final boolean expanded;

    public SubCategoryListEntry(class_2561 name, List<AbstractConfigListEntry<?>> entries, boolean expanded) {
        // The null requirement leaves the entry editable, so edit() reaches parse and throws.
        super(name, entries, entries, new class_2561[0], null);
        this.expanded = expanded;
    }

    @Override
    protected List<AbstractConfigListEntry<?>> parse(String text) {
        throw new UnsupportedOperationException("a sub-category has no value of its own");
    }
}
