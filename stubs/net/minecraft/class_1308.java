// Stand-in for Minecraft 1.21.1's MobEntity (intermediary class_1308): its tick runs its AI tick,
// which counts its runs.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408();
    private class_1309 target;
    public int aiRuns;

    @Override
    public void method_5773() {
        super.method_5773();
        method_6023();
    }

    /** tickNewAi */
    protected final void method_6023() {
        aiRuns++;
    }

    /** getTarget */
    public class_1309 method_5968() {
        return target;
    }

    /** setTarget */
    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** getNavigation */
    public class_1408 method_5942() {
        return navigation;
    }

    /** isLeashed */
    public boolean method_60953() {
        return false;
    }
}
