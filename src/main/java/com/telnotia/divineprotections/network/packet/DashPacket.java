package com.telnotia.divineprotections.network.packet;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent with no data by the client when its player dashes in the air. The server resets the
 * sender's fall distance, so the dash adds no fall damage.
 */
public class DashPacket {

    public DashPacket() {
    }

    public DashPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                    // Only a holder of the protection may reset its fall distance this way.
                    if (cap.hasProtection(ProtectionRegistry.AIR_DASHING.getId())) {
                        player.f_19789_ = 0.0F;
                    }
                });
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
