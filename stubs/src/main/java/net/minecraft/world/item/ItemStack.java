// Stand-in for the game's ItemStack: an item with its damage, its tag and a custom name.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    /**
     * Damage and the custom name live in these fields, while the game keeps both in the stack's
     * tag.
     */
    private int damage;
    private CompoundTag tag;
    private Component hoverName;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean m_41619_() {
        return item == null;
    }

    public boolean m_41614_() {
        return item != null && item.edible;
    }

    public boolean m_41763_() {
        return item != null && item.maxDamage > 0;
    }

    public int m_41773_() {
        return damage;
    }

    public void m_41721_(int damage) {
        this.damage = Math.max(0, damage);
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item);
        copy.damage = damage;
        copy.tag = tag == null ? null : (CompoundTag) tag.copy();
        copy.hoverName = hoverName;
        return copy;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public Component m_41786_() {
        return hoverName != null ? hoverName : Component.m_237115_(item.getDescriptionId());
    }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }
}
