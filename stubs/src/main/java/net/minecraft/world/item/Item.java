// Stand-in for the game's Item: a kind of item, edible or not, damageable when it has a durability.
package net.minecraft.world.item;

public class Item {
    private final String name;
    final boolean edible;
    final int maxDamage;

    public Item(String name, boolean edible, int maxDamage) {
        this.name = name;
        this.edible = edible;
        this.maxDamage = maxDamage;
    }

    public String getDescriptionId() {
        return "item.minecraft." + name;
    }
}
