// Stand-in for Cloth Config's settings screen: lists its entries, takes the user's edits and runs
// the saving runnable when the user saves.
package me.shedaniel.clothconfig2.gui;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.SubCategoryListEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    public final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /** Every entry in screen order, sub-categories opened. */
    public List<AbstractConfigListEntry<?>> getEntries() {
        List<AbstractConfigListEntry<?>> out = new ArrayList<>();
        categories.forEach(category -> addAll(category.getEntries(), out));
        return out;
    }

    private static void addAll(List<AbstractConfigListEntry<?>> entries, List<AbstractConfigListEntry<?>> out) {
        for (AbstractConfigListEntry<?> entry : entries) {
            if (entry instanceof SubCategoryListEntry sub) addAll(sub.getValue(), out);
            else out.add(entry);
        }
    }

    /** The user edits the entry with this title; false when there is none or it is locked. */
    public boolean edit(String fieldName, String text) {
        return getEntries().stream().filter(e -> e.getFieldName().getString().equals(fieldName)).findFirst()
                .map(e -> e.edit(text)).orElse(false);
    }

    /** The user presses Save. */
    public void save() {
        // Only the saving runnable runs; Cloth Config first hands each entry's value to its save
        // consumer.
        savingRunnable.run();
    }
}
