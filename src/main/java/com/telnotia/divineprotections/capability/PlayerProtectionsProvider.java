/*
 * Wraps one PlayerProtections per holder behind the PLAYER_PROTECTIONS capability. getCapability,
 * serializeNBT and deserializeNBT all act on that same instance, so what callers change through
 * the capability is what gets saved and later loaded back.
 */
package com.telnotia.divineprotections.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to every player by ModEvents. Holds that player's one PlayerProtections and saves it
 * with the player through serializeNBT and deserializeNBT.
 */
public class PlayerProtectionsProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    /**
     * Forge resolves this from the token's type argument, IPlayerProtections, and getCapability
     * compares against it by identity.
     */
    public static final Capability<IPlayerProtections> PLAYER_PROTECTIONS = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerProtections protections = new PlayerProtections();
    private final LazyOptional<IPlayerProtections> optional = LazyOptional.of(() -> protections);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any other capability, on any side, yields an empty optional.
        return cap == PLAYER_PROTECTIONS ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        // Writes into a fresh tag, so the result holds only what saveNBTData puts there.
        protections.saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        protections.loadNBTData(nbt);
    }
}
