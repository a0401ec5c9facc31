/*
 * Carries a player's protection data as a CompoundTag between the two sides. One constructor wraps
 * a tag for sending, toBytes writes it, and the buffer constructor reads it back. handle then
 * loads the tag into the PLAYER_PROTECTIONS capability on Minecraft.m_91087_().f_91074_.
 */
package com.telnotia.divineprotections.network.packet;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncProtectionsPacket {

    private final CompoundTag data;

    public SyncProtectionsPacket(CompoundTag data) {
        this.data = data;
    }

    public SyncProtectionsPacket(FriendlyByteBuf buf) {
        // Reads the single value toBytes writes, so the two methods must stay in step.
        this.data = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130079_(data);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The loading is queued rather than run here; it is skipped when f_91074_ is null or the
        // capability is absent.
        context.enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS)
                        .ifPresent(cap -> {
                            // Apply synced data to the local player capability
                            cap.loadNBTData(this.data);
                        });
            }
        });
        // The packet is marked handled straight away, before the queued work has run.
        context.setPacketHandled(true);
        return true;
    }

}
