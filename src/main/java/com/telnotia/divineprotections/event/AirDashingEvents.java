/*
 * At the end of each client tick, a new press of the jump key while the player is in the air
 * triggers a dash, but only if the player's protection capability holds AIR_DASHING. The dash
 * replaces the vertical velocity locally and sends a DashPacket to the server. The static
 * wasJumping flag carries the key state from one tick to the next, so holding the key fires only
 * once.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.network.ModMessages;
import com.telnotia.divineprotections.network.packet.DashPacket;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class AirDashingEvents {

    /**
     * Key state from the previous tick. It starts false, so a key already held on the first tick
     * counts as a fresh press.
     */
    private static boolean wasJumping = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the check happens once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Returning here also skips the update of wasJumping, so the flag keeps its last value
        // while no player exists.
        if (player == null) return;

        boolean isJumping = mc.f_91066_.f_92089_.m_90857_();

        // Check if jump key was just pressed and player is in the air
        if (isJumping && !wasJumping && !player.m_20096_()) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                if (cap.hasProtection(ProtectionRegistry.AIR_DASHING.getId())) {
                    Vec3 motion = player.m_20184_();
                    // Only the vertical component is replaced, so horizontal momentum carries
                    // over: (0.2, -0.3, 0.1) becomes (0.2, 0.5, 0.1).
                    player.m_20334_(motion.f_82479_, 0.5, motion.f_82481_);
                    ModMessages.sendToServer(new DashPacket());
                }
            });
        }

        // This runs every tick, whether or not a dash fired. Without it the new-press test would
        // never reset.
        wasJumping = isJumping;
    }
}
