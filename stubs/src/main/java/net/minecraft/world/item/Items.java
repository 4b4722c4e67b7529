// Stand-in for Minecraft's Items: the item of an empty stack.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
}
