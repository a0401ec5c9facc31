// Stand-in for the game's PickaxeItem.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(String name, int maxDamage) {
        super(name, false, maxDamage);
    }
}
