// Stand-in for Minecraft's GuiGraphics: the HUD drawing surface of one frame; each filled rectangle is recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int colour) {}

    private final int width;
    private final int height;
    public final List<Fill> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        // Reversed corners stay; Minecraft swaps them.
        fills.add(new Fill(x1, y1, x2, y2, colour));
    }
}
