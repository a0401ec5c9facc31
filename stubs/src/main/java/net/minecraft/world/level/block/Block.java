// Stand-in for the game's Block. There are no loot tables here: a plain block drops nothing and a
// crop drops its produce and seeds. Nothing is drawn, so no block is shaded.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this, 0);

    public Block(Properties properties) {
        super(properties);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, Object blockEntity, Entity entity, ItemStack tool) {
        return state.m_60734_().drops(state);
    }

    protected List<ItemStack> drops(BlockState state) {
        return List.of();
    }

    public boolean m_6104_(BlockState state, BlockState neighbour, Direction side) {
        return false;
    }

    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }
}
