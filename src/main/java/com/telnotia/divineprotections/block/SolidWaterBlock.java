/*
 * Defines a block whose behaviour is fixed by the property chain in its constructor, plus two
 * overrides. One override compares the block with a neighbouring state, and the other returns a
 * constant.
 */
package com.telnotia.divineprotections.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class SolidWaterBlock extends Block {
    public SolidWaterBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283864_)
                .m_60955_()
                .m_60911_(0.8F) // Friction
                .m_60913_(-1.0F, 3600000.0F) // Inquebrável (3.6 milhões de explosão e hardness -1)
                .m_60971_((state, level, pos) -> false));
    }

    /**
     * Returns true whenever the adjacent state satisfies m_60713_(this), meaning a neighbour of
     * this same block; otherwise Block's own m_6104_ decides.
     */
    @Override
    public boolean m_6104_(BlockState state, BlockState adjacentBlockState, Direction side) {
        return adjacentBlockState.m_60713_(this) || super.m_6104_(state, adjacentBlockState, side);
    }

    // Brilho de sombreamento máximo (sem escurecimento)
    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        // Returns the same value for every state and position, so neighbouring blocks never affect
        // it.
        return 1.0F;
    }
}
