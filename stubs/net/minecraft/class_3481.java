// Stand-in for Minecraft 1.21.1's BlockTags (intermediary class_3481).
package net.minecraft;

public final class class_3481 {
    /** LEAVES */
    public static final class_6862<class_2248> field_15503 = new class_6862<>("minecraft:leaves");
}
