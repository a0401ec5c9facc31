package com.telnotia.divineprotections.event;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class SightEvents {

    /**
     * A new attacker-type/damage-type pair is blocked once by First Sight and then recorded. Later
     * hits from a recorded pair have a 50% dodge chance with Second Sight.
     */
    @SubscribeEvent
    public static void onSightHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
            // Only damage whose source yields a LivingEntity is handled; all other damage passes
            // untouched.
            if (event.getSource().m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
                player.getCapability(com.telnotia.divineprotections.capability.PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                    boolean hasFirstSight = protections.hasProtection(com.telnotia.divineprotections.registry.protections.FirstSightProtection.ID);
                    boolean hasSecondSight = protections.hasProtection(com.telnotia.divineprotections.registry.protections.SecondSightProtection.ID);

                    if (hasFirstSight || hasSecondSight) {
                        String attackerId = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_()).toString();
                        String damageType = event.getSource().m_19385_();
                        // Brackets delimit entries so contains() cannot match one signature inside
                        // another, e.g. "[a|b]" is not found in "[a|bc]".
                        String attackSignature = "[" + attackerId + "|" + damageType + "]";

                        // A new signature is appended whether or not First Sight blocked, so each
                        // pair is blocked at most once. The string grows by one entry per new pair
                        // and is never trimmed.
                        String knownAttacks = player.getPersistentData().m_128461_("DP_KnownAttacks");

                        // With only Second Sight, the first hit from a pair lands and is recorded;
                        // only repeats can be dodged.
                        if (knownAttacks.contains(attackSignature)) {
                            // Second Sight logic
                            if (hasSecondSight) {
                                // Chance adicional de esquiva de 50% em combate
                                if (player.m_217043_().m_188501_() < 0.50f) {
                                    event.setCanceled(true);
                                    if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel level) {
                                        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.2, 0.2, 0.2, 0.0);
                                        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 5, 0.2, 0.2, 0.2, 0.05);
                                        player.m_5496_(net.minecraft.sounds.SoundEvents.f_11893_, 0.5f, 1.5f);
                                    }
                                }
                            }
                        } else {
                            // First Sight logic: Ataque nunca enfrentado!
                            // Block damage entirely, with particles and a sound
                            if (hasFirstSight) {
                                event.setCanceled(true);
                                if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel level) {
                                    level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.5, 0.5, 0.5, 0.1);
                                    player.m_5496_(net.minecraft.sounds.SoundEvents.f_12275_, 0.5f, 2.0f);
                                }
                            }
                            // Add to known attacks signature string
                            player.getPersistentData().m_128359_("DP_KnownAttacks", knownAttacks + attackSignature);
                        }
                    }
                });
            }
        }
    }
}
