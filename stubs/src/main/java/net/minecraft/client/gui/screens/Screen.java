// Stand-in for Minecraft's Screen: an open GUI screen (menu, inventory...); only whether one is open matters.
package net.minecraft.client.gui.screens;

public class Screen {
}
