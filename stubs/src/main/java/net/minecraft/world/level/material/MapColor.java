// Stand-in for the game's MapColor: the colour a block shows on maps. No map is drawn here, so it
// holds no colour value.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283864_ = new MapColor();

    private MapColor() {
    }
}
