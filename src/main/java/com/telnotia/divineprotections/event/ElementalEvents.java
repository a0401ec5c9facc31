/*
 * Applies three player protections through Forge events. On each LivingDamageEvent, a player with
 * the fire or water protection has matching damage cut to a fifth. At the end of each player tick,
 * a player with the swiftness protection gets a short effect applied again. Both handlers read the
 * same player capability and do nothing when it is absent.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.FireResilienceProtection;
import com.telnotia.divineprotections.registry.protections.SwiftnessProtection;
import com.telnotia.divineprotections.registry.protections.WaterResilienceProtection;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class ElementalEvents {

    @SubscribeEvent
    public static void onElementalDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                // Lógica da Resistência Fogo
                if (protections.hasProtection(FireResilienceProtection.ID)) {
                    if (event.getSource().m_269533_(DamageTypeTags.f_268745_) ||
                            event.getSource().m_276093_(DamageTypes.f_268546_) ||
                            event.getSource().m_276093_(DamageTypes.f_268631_) ||
                            event.getSource().m_276093_(DamageTypes.f_268468_) ||
                            event.getSource().m_276093_(DamageTypes.f_268434_)) {
                        // Multiplying by 0.20f keeps one fifth, so 10 damage becomes 2. Only one
                        // of the five checks needs to match, since the || chain stops at the first
                        // true one.
                        event.setAmount(event.getAmount() * 0.20f);
                    }
                }

                // Lógica da Resistência Água
                if (protections.hasProtection(WaterResilienceProtection.ID)) {
                    boolean isWaterAttack = event.getSource().m_276093_(DamageTypes.f_268722_);

                    // The source counts if either its m_7639_ or its m_7640_ entity has one of the
                    // listed types, or if it is the one damage type. Any single match is enough.
                    boolean isGuardianOrTrident = event.getSource().m_7639_() instanceof Guardian ||
                            event.getSource().m_7639_() instanceof ElderGuardian ||
                            event.getSource().m_276093_(DamageTypes.f_268714_) ||
                            event.getSource().m_7640_() instanceof ThrownTrident;

                    // This runs after the fire block, on the already changed amount. A source
                    // matching both blocks ends at 0.20 × 0.20 = 0.04 of the original, so 10
                    // becomes 0.4.
                    if (isWaterAttack || isGuardianOrTrident) {
                        event.setAmount(event.getAmount() * 0.20f);
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The body runs only in the END phase and only when f_46443_ is false, so it runs at most
        // once per player per tick.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            Player player = event.player;
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                if (!protections.hasProtection(SwiftnessProtection.ID)) return;
                // The arguments are a duration of 20 ticks, amplifier 1 (level II), not ambient,
                // not visible, and icon shown. Applying it every tick keeps it from running out
                // while the protection is held, and it lapses within 20 ticks once the protection
                // is lost.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 1, false, false, true));
            });
        }
    }
}
