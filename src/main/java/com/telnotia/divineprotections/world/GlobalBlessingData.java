/*
 * Keeps a world-wide set of claimed resource ids and stores it in a tag as a string list under
 * ClaimedUniques. The get method looks the data up by a fixed name on one fixed level, so callers
 * on any level share it.
 */
package com.telnotia.divineprotections.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class GlobalBlessingData extends SavedData {

    /**
     * Holds each id at most once and keeps no order, so the saved list order can differ between
     * writes.
     */
    private final Set<ResourceLocation> claimedUniques = new HashSet<>();

    public static GlobalBlessingData load(CompoundTag nbt) {
        GlobalBlessingData data = new GlobalBlessingData();
        ListTag list = nbt.m_128437_("ClaimedUniques", 8);
        for (int i = 0; i < list.size(); i++) {
            // Each string entry becomes a ResourceLocation again, the reverse of the toString
            // written when saving.
            data.claimedUniques.add(new ResourceLocation(list.m_128778_(i)));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag list = new ListTag();
        for (ResourceLocation id : claimedUniques) {
            list.add(StringTag.m_129297_(id.toString()));
        }
        nbt.m_128365_("ClaimedUniques", list);
        return nbt;
    }

    public boolean isClaimed(ResourceLocation id) {
        return claimedUniques.contains(id);
    }

    public void claim(ResourceLocation id) {
        // The guard means m_77762_ runs only when the id is new, so a repeat claim changes
        // nothing.
        if (!claimedUniques.contains(id)) {
            claimedUniques.add(id);
            m_77762_();
        }
    }

    public static GlobalBlessingData get(ServerLevel level) {
        // The level passed in only leads to the server; the data always comes from this one level.
        ServerLevel overworld = level.m_7654_().m_129880_(ServerLevel.f_46428_);
        return overworld.m_8895_()
                .m_164861_(GlobalBlessingData::load, GlobalBlessingData::new, "divineprotections_global");
    }
}
