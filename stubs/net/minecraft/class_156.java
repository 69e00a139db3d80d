// Stand-in for Minecraft 1.21.1's Util (intermediary class_156): its browser opener prints the
// address instead of opening a browser.
package net.minecraft;

import java.net.URI;

public class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    /** getOperatingSystem */
    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static class class_158 {
        /** open */
        public void method_673(URI uri) {
            System.out.println("[browser] " + uri);
        }
    }
}
