/*
 * Holds one player's protection state in plain fields and a HashSet. Reinhard mode overrides reads
 * but leaves stored values untouched: while it is on, hasPhoenix and hasProtection report true and
 * the charge count reads as Integer.MAX_VALUE. Phoenix charges are modelled as a flag for the
 * current charge plus a counter for extra ones. saveNBTData and loadNBTData round-trip all four
 * fields under fixed keys.
 */
package com.telnotia.divineprotections.capability;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;

public class PlayerProtections implements IPlayerProtections {
    private boolean hasPhoenix = false;
    private int phoenixNextCount = 0;
    private boolean isReinhardMode = false;
    private final Set<ResourceLocation> protections = new HashSet<>();

    @Override
    public boolean hasPhoenix() {
        return this.hasPhoenix || this.isReinhardMode;
    }

    @Override
    public void setHasPhoenix(boolean hasPhoenix) {
        this.hasPhoenix = hasPhoenix;
    }

    @Override
    public int getPhoenixNextCount() {
        return isReinhardMode ? Integer.MAX_VALUE : phoenixNextCount;
    }

    @Override
    public void setPhoenixNextCount(int count) {
        // Negative input is clamped to zero, so -3 stores 0.
        this.phoenixNextCount = Math.max(0, count);
    }

    @Override
    public void addPhoenixNext(int count) {
        // The first charge goes to the flag and the rest go to the counter. With no phoenix,
        // adding 3 sets the flag and adds 2; with one already held, adding 3 adds all 3. A count
        // of 0 still sets the flag when none was held.
        if (!this.hasPhoenix) {
            this.hasPhoenix = true;
            if (count > 1) {
                this.phoenixNextCount += (count - 1);
            }
        } else {
            this.phoenixNextCount += count;
        }
    }

    @Override
    public void consumePhoenixNext() {
        // Reinhard mode spends nothing. Otherwise a spare charge refills the flag: a count of 2
        // becomes 1 and the flag stays true. With no spares left, the flag clears.
        if (isReinhardMode) return;
        if (this.phoenixNextCount > 0) {
            this.phoenixNextCount--;
            this.hasPhoenix = true;
        } else {
            this.hasPhoenix = false;
        }
    }

    @Override
    public boolean isReinhardMode() {
        return this.isReinhardMode;
    }

    @Override
    public void setReinhardMode(boolean isReinhardMode) {
        this.isReinhardMode = isReinhardMode;
    }

    // --- GERENCIAMENTO DAS PROTEÇÕES (Caixinha) ---

    @Override
    public Set<ResourceLocation> getProtections() {
        // Returns the live set, so callers that remove entries while iterating have to copy it
        // first, as the dp clear subcommand does.
        return this.protections;
    }

    @Override
    public void addProtection(ResourceLocation id) {
        this.protections.add(id);
    }

    @Override
    public void removeProtection(ResourceLocation id) {
        this.protections.remove(id);
    }

    @Override
    public boolean hasProtection(ResourceLocation id) {
        return this.isReinhardMode || this.protections.contains(id);
    }

    @Override
    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128379_("HasPhoenix", this.hasPhoenix);
        nbt.m_128405_("PhoenixNextCount", this.phoenixNextCount);
        nbt.m_128379_("IsReinhardMode", this.isReinhardMode);
        
        // Salva a caixinha inteira no NBT
        ListTag list = new ListTag();
        // Each id is written as its string form and parsed back into a ResourceLocation on load.
        for (ResourceLocation id : this.protections) {
            list.add(StringTag.m_129297_(id.toString()));
        }
        nbt.m_128365_("ActiveProtections", list);
    }

    @Override
    public void loadNBTData(CompoundTag nbt) {
        this.hasPhoenix = nbt.m_128471_("HasPhoenix");
        this.phoenixNextCount = nbt.m_128451_("PhoenixNextCount");
        this.isReinhardMode = nbt.m_128471_("IsReinhardMode");
        
        // Carrega a caixinha pro runtime
        this.protections.clear();
        // The set was cleared just before this, so a load replaces the ids rather than merging
        // them into existing ones.
        ListTag list = nbt.m_128437_("ActiveProtections", 8);
        for (int i = 0; i < list.size(); i++) {
            this.protections.add(new ResourceLocation(list.m_128778_(i)));
        }
    }
}
