// Stand-in for Forge's LogicalSide: the logical client or server a tick belongs to.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
