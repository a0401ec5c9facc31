/*
 * Regrants the PHOENIX protection to players who hold PhoenixNext but have spent Phoenix. Once per
 * 20 ticks on the server, a player holding every registered protection except Phoenix gets it back
 * immediately. Any other holder gets it back at most once per day number, computed as m_46468_
 * divided by 24000 and stored in persistent data. Together with PhoenixEvents, which removes
 * Phoenix when it fires, this turns the one-time revive into a recurring one.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.telnotia.divineprotections.registry.protections.PhoenixNextProtection;
import com.telnotia.divineprotections.registry.protections.PhoenixProtection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class PhoenixNextEvents {

    /**
     * Holds the last day number on which a daily restore happened.
     */
    private static final String LAST_PHOENIX_DAY_TAG = "DivineProtectionsLastPhoenixDay";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            // Check once a second (every 20 ticks)
            if (event.player.f_19797_ % 20 == 0) {
                ServerPlayer player = (ServerPlayer) event.player;
                player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                    // Runs only while Phoenix is missing, so a player who still holds it is never
                    // regranted or logged.
                    if (protections.hasProtection(PhoenixNextProtection.ID) && !protections.hasProtection(PhoenixProtection.ID)) {
                        // REINHARD: Se tiver todas as bênçãos, restaura imediatamente
                        boolean isReinhard = true;
                        for (DivineProtection p : ProtectionRegistry.getAllProtections()) {
                            // Phoenix is excluded from the check because it is absent by the
                            // condition above; PhoenixNext is included and already held.
                            if (!p.getId().equals(PhoenixProtection.ID) && !protections.hasProtection(p.getId())) {
                                isReinhard = false;
                                break;
                            }
                        }

                        if (isReinhard) {
                            protections.addProtection(PhoenixProtection.ID);
                            player.m_213846_(Component.m_237115_("events.divineprotections.phoenix_next.restored_reinhard"));
                            // Returns before the day tag is touched, so instant restores never use
                            // up the daily one.
                            return;
                        }

                        // Check if a day passed since the last restore day
                        long currentDay = player.m_9236_().m_46468_() / 24000L;
                        CompoundTag tag = player.getPersistentData();
                        // An absent tag counts as -1, so even day 0 qualifies the first time.
                        long lastDay = tag.m_128441_(LAST_PHOENIX_DAY_TAG) ? tag.m_128454_(LAST_PHOENIX_DAY_TAG) : -1L;

                        // With lastDay 2, a currentDay of 2 waits and 3 restores; if the day
                        // number falls below the stored one, nothing restores until it passes it
                        // again.
                        if (currentDay > lastDay) {
                            // A new day has started, restore Phoenix
                            tag.m_128356_(LAST_PHOENIX_DAY_TAG, currentDay);
                            protections.addProtection(PhoenixProtection.ID);
                            player.m_213846_(Component.m_237115_("events.divineprotections.phoenix_next.restored_daily"));
                        }
                    }
                });
            }
        }
    }
}
