/*
 * Contract for per-player protection data: a phoenix flag with a counter of further charges, a
 * reinhard mode flag, a set of protection ids, and NBT save and load.
 */
package com.telnotia.divineprotections.capability;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IPlayerProtections {
    boolean hasPhoenix();
    void setHasPhoenix(boolean hasPhoenix);

    int getPhoenixNextCount();
    void setPhoenixNextCount(int count);
    void addPhoenixNext(int count);
    void consumePhoenixNext();

    boolean isReinhardMode();
    void setReinhardMode(boolean isReinhardMode);

    // Gerenciamento das proteções (Caixinha)
    Set<ResourceLocation> getProtections();
    void addProtection(ResourceLocation id);
    void removeProtection(ResourceLocation id);
    boolean hasProtection(ResourceLocation id);

    /**
     * Save and load have to agree on keys so the data survives a save and reload.
     */
    void saveNBTData(CompoundTag nbt);
    void loadNBTData(CompoundTag nbt);
}
