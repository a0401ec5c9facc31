// Stand-in for the game's Items: the items the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42398_ = new Item("stick", false, 0);
}
