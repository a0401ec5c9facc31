/*
 * Counts each ServerPlayer's END-phase ticks in persistent data. When the count reaches 24000, it
 * resets the counter and rolls for a new protection, at a higher chance if the player holds
 * LovedByOdLagnaTrait. A winning roll picks uniformly among the protections the player lacks,
 * leaving out that trait and any unique protection already claimed in the shared
 * GlobalBlessingData. It then records a unique claim, syncs the player, and shows a message,
 * particles and a sound. A losing roll only shows a fail message.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.telnotia.divineprotections.registry.protections.LovedByOdLagnaTrait;
import com.telnotia.divineprotections.world.GlobalBlessingData;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class DailyBlessingEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // The count advances only on ticks this player is ticked, so 24000 measures that player's
        // online time, not world time.
        long onlineTicks = player.getPersistentData().m_128454_("DP_OnlineTicks") + 1;

        // The test is >= rather than ==, so a stored value already past the limit still triggers a
        // roll and a reset.
        if (onlineTicks >= 24000) {
            player.getPersistentData().m_128356_("DP_OnlineTicks", 0);

            // 6% chance to gain a protection every day, 35% chance for Lagna's Beloved
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                boolean isLoved = cap.hasProtection(LovedByOdLagnaTrait.ID);
                float chance = isLoved ? 0.35f : 0.06f;

                if (player.m_217043_().m_188501_() < chance) {
                    List<DivineProtection> allProtections = ProtectionRegistry.getAllProtections();
                    // The ServerLevel cast relies on the ServerPlayer check above.
                    GlobalBlessingData globalData = GlobalBlessingData.get((ServerLevel) player.m_9236_());

                    // Filter out protections they already have OR unique ones that are already claimed
                    List<DivineProtection> available = allProtections.stream()
                            .filter(p -> !cap.hasProtection(p.getId()))
                            .filter(p -> !p.getId().equals(LovedByOdLagnaTrait.ID))
                            .filter(p -> !ProtectionRegistry.isUnique(p.getId()) || !globalData.isClaimed(p.getId()))
                            .collect(Collectors.toList());

                    // If nothing passes the filters, for example because the player already has
                    // every protection, a won roll grants nothing and shows no message. The
                    // counter has already been reset.
                    if (!available.isEmpty()) {
                        DivineProtection newBlessing = available.get(player.m_217043_().m_188503_(available.size()));
                        cap.addProtection(newBlessing.getId());

                        // The claim is recorded right after granting, so later rolls by any player
                        // drop this protection through the isClaimed filter.
                        if (ProtectionRegistry.isUnique(newBlessing.getId())) {
                            globalData.claim(newBlessing.getId());
                        }
                        
                        // The sync runs after the capability and global data have both been
                        // updated, so what is sent includes the new protection.
                        PlayerJoinEvents.syncPlayer(player);

                        Component name = Component.m_237115_(newBlessing.getTranslationKey());
                        Component msg = Component.m_237110_("events.divineprotections.daily_blessing.awaken", name);
                        player.m_213846_(msg);

                        // Awaken effect
                        Level world = player.m_9236_();
                        if (world instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123809_,
                                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                                    50, 0.5, 0.5, 0.5, 0.1);
                            player.m_5496_(SoundEvents.f_12275_, 0.8F, 1.5F);
                        }
                    }
                } else {
                    // Fail message
                    player.m_5661_(Component.m_237115_("events.divineprotections.daily_blessing.fail"), true);
                }
            });
        } else {
            // The count is only written back when no roll happened. The roll branch stored 0
            // instead.
            player.getPersistentData().m_128356_("DP_OnlineTicks", onlineTicks);
        }
    }
}
