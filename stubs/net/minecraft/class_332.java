// Stand-in for Minecraft 1.21.1's DrawContext (intermediary class_332): records the text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();

    /** drawText; returns the x after the text */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        lines.add(text);
        // Width is a fixed 6 per character, unlike real glyph widths.
        return x + text.length() * 6;
    }
}
