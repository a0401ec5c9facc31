// Stand-in for the game's SavedData: level data kept by a DimensionDataStorage. Nothing is written
// to disk here, so marking the data dirty does nothing.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
    }
}
