// Stand-in for Forge's RegisterGuiOverlaysEvent: a mod adds its HUD layers among the existing ones, in order.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;
    private final List<NamedGuiOverlay> overlays;

    /** {@code namespace}: the mod whose bus this is posted on; {@code overlays}: the HUD's ordered layers. */
    public RegisterGuiOverlaysEvent(String namespace, List<NamedGuiOverlay> overlays) {
        this.namespace = namespace;
        this.overlays = overlays;
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int below = overlays.stream().map(NamedGuiOverlay::id).toList().indexOf(other);
        overlays.add(below + 1, new NamedGuiOverlay(new ResourceLocation(namespace, id), overlay));
    }
}
