/*
 * Protects server players against repeat or first-time attacks by remembering which kinds of hit
 * they have taken. For each hurt event whose source's m_7639_ is a living entity, it builds a
 * signature from the attacker's entity-type id and the source's m_19385_ string. It then looks the
 * signature up in a string kept in the player's persistent data. An unseen signature is blocked
 * outright under First Sight and is then recorded whichever sight is held. A known signature gets
 * a 50 percent cancel under Second Sight. Players with neither protection are left alone and
 * nothing is recorded for them.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.FirstSightProtection;
import com.telnotia.divineprotections.registry.protections.SecondSightProtection;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class SightEvents {

    @SubscribeEvent
    public static void onSightHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Damage with no living entity behind it is ignored and never recorded.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                    boolean hasFirstSight = protections.hasProtection(FirstSightProtection.ID);
                    boolean hasSecondSight = protections.hasProtection(SecondSightProtection.ID);

                    if (hasFirstSight || hasSecondSight) {
                        // An attacker of type minecraft:zombie with damage string X yields
                        // "[minecraft:zombie|X]", so one mob type with different damage strings
                        // counts as separate attacks.
                        String attackerId = ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_()).toString();
                        String damageType = event.getSource().m_19385_();
                        String attackSignature = "[" + attackerId + "|" + damageType + "]";

                        // All signatures are concatenated into one growing string rather than a
                        // list.
                        String knownAttacks = player.getPersistentData().m_128461_("DP_KnownAttacks");

                        // The brackets make a match begin and end on whole signatures, so one id
                        // that is a prefix of another does not match it.
                        if (knownAttacks.contains(attackSignature)) {
                            // Second Sight logic
                            if (hasSecondSight) {
                                // Chance adicional de esquiva de 50% em combate
                                if (player.m_217043_().m_188501_() < 0.50f) {
                                    // A cancelled hurt event deals no damage at all.
                                    event.setCanceled(true);
                                    if (player.m_9236_() instanceof ServerLevel level) {
                                        level.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.2, 0.2, 0.2, 0.0);
                                        level.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 5, 0.2, 0.2, 0.2, 0.05);
                                        player.m_5496_(SoundEvents.f_11893_, 0.5f, 1.5f);
                                    }
                                }
                            }
                        } else {
                            // First Sight logic: Ataque nunca enfrentado!
                            // Block damage entirely, with particles and a sound
                            if (hasFirstSight) {
                                // Only the first hit of each signature is blocked; the append
                                // below makes every later one count as known.
                                event.setCanceled(true);
                                if (player.m_9236_() instanceof ServerLevel level) {
                                    level.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.5, 0.5, 0.5, 0.1);
                                    player.m_5496_(SoundEvents.f_12275_, 0.5f, 2.0f);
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
