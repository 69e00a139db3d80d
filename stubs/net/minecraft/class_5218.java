// Stand-in for Minecraft 1.21.1's WorldSavePath (intermediary class_5218).
package net.minecraft;

public final class class_5218 {
    /** ROOT */
    public static final class_5218 field_24188 = new class_5218(".");

    final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }
}
