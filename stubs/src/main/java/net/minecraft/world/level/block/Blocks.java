// Stand-in for the game's Blocks: the blocks the mod names, and air, stone, grass and wheat for a
// scene.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = new Block(Properties.m_284310_());
    public static final Block STONE = new Block(Properties.m_284310_());
    /**
     * GrassBlock here implements no BonemealableBlock, so bone meal does nothing to it, unlike the
     * game's grass block, which takes bone meal.
     */
    public static final Block GRASS_BLOCK = new GrassBlock(Properties.m_284310_());
    public static final CropBlock WHEAT = new CropBlock(Properties.m_284310_(), new Item("wheat", false, 0), new Item("wheat_seeds", false, 0));
    public static final Block f_49990_ = new LiquidBlock(Properties.m_284310_()); // water
    public static final Block f_50033_ = new Block(Properties.m_284310_()); // cobweb
    public static final Block f_50135_ = new Block(Properties.m_284310_()); // soul sand
    public static final Block f_50685_ = new Block(Properties.m_284310_()); // sweet berry bush
    public static final Block f_50719_ = new Block(Properties.m_284310_()); // honey block
    // Flowers.
    public static final Block f_50071_ = new Block(Properties.m_284310_());
    public static final Block f_50111_ = new Block(Properties.m_284310_());
    public static final Block f_50112_ = new Block(Properties.m_284310_());
    public static final Block f_50114_ = new Block(Properties.m_284310_());
    public static final Block f_50115_ = new Block(Properties.m_284310_());
    public static final Block f_50116_ = new Block(Properties.m_284310_());
    public static final Block f_50117_ = new Block(Properties.m_284310_());
    public static final Block f_50118_ = new Block(Properties.m_284310_());
    public static final Block f_50119_ = new Block(Properties.m_284310_());
    public static final Block f_50120_ = new Block(Properties.m_284310_());
    public static final Block f_50121_ = new Block(Properties.m_284310_());
}
