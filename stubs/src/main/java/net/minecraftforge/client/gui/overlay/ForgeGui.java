// Stand-in for Forge's ForgeGui: the HUD, which calls its overlays in order each frame.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    /** The HUD layers bottom to top: the vanilla ones, then what RegisterGuiOverlaysEvent adds among them. */
    public final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public ForgeGui() {
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            // Vanilla layers draw nothing here, unlike in Forge.
            overlays.add(new NamedGuiOverlay(vanilla.id(), (gui, g, partialTick, w, h) -> {}));
        }
    }

    public void render(GuiGraphics guiGraphics, float partialTick) {
        for (NamedGuiOverlay named : overlays) {
            named.overlay().render(this, guiGraphics, partialTick, guiGraphics.guiWidth(), guiGraphics.guiHeight());
        }
    }
}
