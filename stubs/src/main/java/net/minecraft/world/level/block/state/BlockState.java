// Stand-in for the game's BlockState: a block with its age (the one block property used here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final int age;

    public BlockState(Block block, int age) {
        this.block = block;
        this.age = age;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public Block m_60734_() {
        return block;
    }

    /**
     * Only Blocks.AIR counts here; the game also counts cave air and void air.
     */
    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    public FluidState m_60819_() {
        return new FluidState(block instanceof LiquidBlock);
    }

    public int getAge() {
        return age;
    }
}
