/*
 * When the camera entity is a player whose capability holds FOG, the fog planes are pushed out to
 * 9999 and 10000 and the event is canceled.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (event.getCamera().m_90592_() instanceof Player player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                if (cap.hasProtection(ProtectionRegistry.FOG.getId())) {
                    // Both planes sit far beyond normal view range, so no fog shows. Forge applies
                    // changed fog distances only when the event is canceled, which is why
                    // setCanceled follows.
                    event.setNearPlaneDistance(9999.0F);
                    event.setFarPlaneDistance(10000.0F);
                    event.setCanceled(true);
                }
            });
        }
    }
}
