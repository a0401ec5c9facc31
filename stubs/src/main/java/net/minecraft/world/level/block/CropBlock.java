// Stand-in for the game's CropBlock: ages 0 to 7; bone meal adds 2 to 5; drops its seeds, and its
// produce as well once fully grown.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

public class CropBlock extends Block implements BonemealableBlock {
    private static final int MAX_AGE = 7;
    private final BlockState[] states = new BlockState[MAX_AGE + 1];
    private final Item produce;
    private final Item seeds;

    public CropBlock(Properties properties, Item produce, Item seeds) {
        super(properties);
        this.produce = produce;
        this.seeds = seeds;
        states[0] = m_49966_();
        for (int age = 1; age <= MAX_AGE; age++) states[age] = new BlockState(this, age);
    }

    /**
     * Ages above 7 give the age-7 state here, while the game throws for an age outside 0 to 7.
     */
    public BlockState m_52289_(int age) {
        return states[Math.min(age, MAX_AGE)];
    }

    public boolean m_52307_(BlockState state) {
        return state.getAge() >= MAX_AGE;
    }

    @Override
    public boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean isClient) {
        return !m_52307_(state);
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.m_7731_(pos, m_52289_(state.getAge() + 2 + random.m_188503_(4)), 2);
    }

    @Override
    protected List<ItemStack> drops(BlockState state) {
        return m_52307_(state) ? List.of(new ItemStack(produce), new ItemStack(seeds)) : List.of(new ItemStack(seeds));
    }
}
