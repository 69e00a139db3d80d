// Stand-in for Minecraft 1.21.1's Screen (intermediary class_437).
package net.minecraft;

public class class_437 {
    protected final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }
}
