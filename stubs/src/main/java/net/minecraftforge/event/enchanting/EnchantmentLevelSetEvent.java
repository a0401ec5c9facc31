// Stand-in for Forge's EnchantmentLevelSetEvent: the level an enchanting table offers in a slot.
package net.minecraftforge.event.enchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps no original level, item or row, which Forge's event also reports.
 */
public class EnchantmentLevelSetEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private int enchantLevel;

    public EnchantmentLevelSetEvent(Level level, BlockPos pos, int originalLevel) {
        this.level = level;
        this.pos = pos;
        this.enchantLevel = originalLevel;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getEnchantLevel() {
        return enchantLevel;
    }

    public void setEnchantLevel(int enchantLevel) {
        this.enchantLevel = enchantLevel;
    }
}
