// Stand-in for Minecraft's ChatFormatting: the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Minecraft's enum has all sixteen colours and the styles.
     */
    GOLD, DARK_GRAY, BLUE, RED
}
