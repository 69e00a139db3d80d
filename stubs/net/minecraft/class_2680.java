// Stand-in for Minecraft 1.21.1's BlockState (intermediary class_2680): air, an opaque full block or
// leaves.
package net.minecraft;

public final class class_2680 {
    public static final class_2680 AIR = new class_2680(false, false);
    public static final class_2680 STONE = new class_2680(true, false);
    public static final class_2680 LEAVES = new class_2680(false, true);

    private final boolean opaqueFullCube;
    private final boolean leaves;

    private class_2680(boolean opaqueFullCube, boolean leaves) {
        this.opaqueFullCube = opaqueFullCube;
        this.leaves = leaves;
    }

    /** isOpaqueFullCube */
    public boolean method_26216(class_1922 world, class_2338 pos) {
        return opaqueFullCube;
    }

    /** isIn */
    public boolean method_26164(class_6862<class_2248> tag) {
        // Only the leaves state matches, and only for this one tag, so stone and air are in no tag
        // here.
        return leaves && tag.equals(class_3481.field_15503);
    }
}
