/*
 * Spends a one-time PHOENIX protection to keep a server player alive. Three listeners feed one
 * routine: a death listener, a damage listener that fires when the amount reaches the m_21223_
 * value, and an end-of-tick check for a player whose m_21223_ value is at or below zero while
 * m_21224_ is false. checkAndTriggerPhoenix cancels the event when it can, resets m_21223_ via
 * m_21153_ from m_21233_, clears effects, sets the 60-tick timer, plays sounds and particles,
 * removes the protection and messages the player. Because the protection is removed, any later
 * path reaching the routine for the same player finds nothing and does nothing.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class PhoenixEvents {

    /**
     * Highest priority lets the cancellation happen before normal-priority death listeners run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            checkAndTriggerPhoenix(player, event);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only a hit at least as large as the current m_21223_ value triggers; smaller hits
            // pass untouched.
            if (event.getAmount() >= player.m_21223_()) {
                checkAndTriggerPhoenix(player, event);
                if (event.isCanceled()) {
                    // Besides cancelling, the amount is zeroed, so any listener that still sees
                    // the event reads no damage.
                    event.setAmount(0.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            if (player.m_21223_() <= 0.0F && !player.m_21224_()) {
                // Passes null because a tick has nothing to cancel; the routine checks for null
                // before cancelling.
                checkAndTriggerPhoenix(player, null);
            }
        }
    }

    private static void checkAndTriggerPhoenix(ServerPlayer player, Event event) {
        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
            if (protections.hasProtection(ProtectionRegistry.PHOENIX.getId())) {
                // Events that are not cancelable still get the restore and effects, only without
                // cancellation.
                if (event != null && event.isCancelable()) {
                    event.setCanceled(true);
                }
                player.m_21153_(player.m_21233_());
                player.m_21219_(); // clear all status effects

                // Add 3-second (60 ticks) of grace period invulnerability
                player.f_19802_ = 60;

                // Visual and sound effects
                Level level = player.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    // Sound effects
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.5F);
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 0.7F);

                    // Red aura
                    DustParticleOptions redAura = new DustParticleOptions(new Vector3f(1.0f, 0.1f, 0.1f), 2.0f);
                    // Positions are offset upward from the player's base coordinate so the effects
                    // centre on the body.
                    serverLevel.m_8767_(redAura, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 120, 0.6, 1.0, 0.6, 0.0);

                    // Golden feathers rain
                    DustParticleOptions goldFeathers = new DustParticleOptions(new Vector3f(1.0f, 0.84f, 0.0f), 1.8f);
                    serverLevel.m_8767_(goldFeathers, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 60, 0.5, 0.8, 0.5, 0.15);
                    serverLevel.m_8767_(ParticleTypes.f_123744_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 40, 0.4, 0.6, 0.4, 0.05);
                }

                // Remove this protection
                protections.removeProtection(ProtectionRegistry.PHOENIX.getId());

                // Sent as a translation key, so the text comes from the receiving client's
                // language file.
                player.m_213846_(Component.m_237115_("text.divineprotections.phoenix_restored"));
            }
        });
    }
}
