/*
 * Gives Initiative holders one blocked hit and one damage boost per combat, both handled in
 * LivingHurtEvent. When a holder is hurt by a living source, the first such hit is cancelled. When
 * a holder is the source, the first hit they land deals 1.5 times the damage. Combat state lives
 * in the player's persistent data under DP_LastCombatTick, DP_InitBlockUsed and DP_InitCritUsed.
 * Both branches reset the flags once more than 200 ticks have passed, and one event can run both
 * branches when one holder hurts another.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.InitiativeProtection;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class InitiativeEvents {

    @SubscribeEvent
    public static void onInitiativeHurt(LivingHurtEvent event) {
        // --- DEFESA (Contra-Ataque) ---
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().m_7639_() instanceof LivingEntity) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                if (!protections.hasProtection(InitiativeProtection.ID)) return;

                long currentTime = player.m_9236_().m_46467_();
                long lastCombatTime = player.getPersistentData().m_128454_("DP_LastCombatTick");
                // Suppose the last recorded hit was at tick 1000. At 1201 the gap is 201 > 200, so
                // both uses come back. At 1200 the gap is exactly 200, so they stay spent.
                if (currentTime - lastCombatTime > 200L) {
                    player.getPersistentData().m_128379_("DP_InitBlockUsed", false);
                    player.getPersistentData().m_128379_("DP_InitCritUsed", false);
                }

                // Verifica se o Contra-Ataque já foi usado
                if (!player.getPersistentData().m_128471_("DP_InitBlockUsed")) {
                    // Cancelling drops the whole hit instead of lowering it. The flag set just
                    // after means only the first hit in a combat is blocked.
                    event.setCanceled(true); // O dano é 100% evitado!
                    player.getPersistentData().m_128379_("DP_InitBlockUsed", true); // Passou a flag para true!

                    Level playerLevel = player.m_9236_();
                    if (playerLevel instanceof ServerLevel level) {
                        level.m_8767_(ParticleTypes.f_123808_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 15, 0.3, 0.5, 0.3, 0.2);
                        player.m_5496_(SoundEvents.f_12346_, 1.0F, 1.2F);
                    }
                }
                // Renova o tempo de combate sempre que ele é atacado
                player.getPersistentData().m_128356_("DP_LastCombatTick", currentTime);
            });
        }

        // --- ATAQUE (Crítico) ---
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            attacker.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                if (!protections.hasProtection(InitiativeProtection.ID)) return;

                long currentTime = attacker.m_9236_().m_46467_();
                long lastCombatTime = attacker.getPersistentData().m_128454_("DP_LastCombatTick");
                if (currentTime - lastCombatTime > 200L) {
                    attacker.getPersistentData().m_128379_("DP_InitBlockUsed", false);
                    attacker.getPersistentData().m_128379_("DP_InitCritUsed", false);
                }

                // This reads the attacker's own flags, so an attacker who has already spent the
                // block can still get the boost once.
                if (!attacker.getPersistentData().m_128471_("DP_InitCritUsed")) {
                    // BOOM!!! AUMENTA O DANO EM 50% !!
                    event.setAmount(event.getAmount() * 1.5f);

                    // Landing the boost sets both flags, so a holder who strikes first gives up
                    // the later block. A holder blocked first keeps the boost.
                    attacker.getPersistentData().m_128379_("DP_InitCritUsed", true);

                    // Acertar o crítico também consome a defesa
                    attacker.getPersistentData().m_128379_("DP_InitBlockUsed", true);

                    Level attackerLevel = attacker.m_9236_();
                    if (attackerLevel instanceof ServerLevel level) {
                        // The particles appear at the hurt entity, 1.0 above its position, not at
                        // the attacker.
                        LivingEntity target = event.getEntity();
                        level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 10, 0.2, 0.2, 0.2, 0.1);
                        attacker.m_5496_(SoundEvents.f_12313_, 1.0F, 1.0F);
                    }
                }
                // Hitting refreshes the same timestamp as being hit. The window stays open as long
                // as hits keep arriving within 200 ticks of each other.
                attacker.getPersistentData().m_128356_("DP_LastCombatTick", currentTime);
            });
        }
    }
}
