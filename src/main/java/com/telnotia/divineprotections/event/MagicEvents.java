/*
 * Blocks effects and damage for players with three protections. onEffectApplicable denies f_19614_
 * to PoisonNullification holders and f_19615_ to AntiMalignance holders. It also denies AntiMagic
 * holders any effect failing m_19486_, apart from four excluded effects. onLivingDamage cancels
 * f_268493_ damage for AntiMalignance holders, and f_268515_, f_268530_ or f_268731_-tagged damage
 * for AntiMagic holders.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.AntiMagicProtection;
import com.telnotia.divineprotections.registry.protections.AntiMalignanceProtection;
import com.telnotia.divineprotections.registry.protections.PoisonNullificationProtection;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class MagicEvents {

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Bloquear efeitos passivos/persistentes
        if(event.getEntity() instanceof Player player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                MobEffectInstance instance = event.getEffectInstance();
                // The checks run in order, and the first two return after denying. A later check
                // never runs once an earlier one has set DENY.
                MobEffect effect = instance.m_19544_();

                // 1. Anti-Veneno
                if (protections.hasProtection(PoisonNullificationProtection.ID)) {
                    if (effect == MobEffects.f_19614_) {
                        event.setResult(Event.Result.DENY);
                        return;
                    }
                }

                // 2. Anti-Maldição
                if (protections.hasProtection(AntiMalignanceProtection.ID)) {
                    if (effect == MobEffects.f_19615_) {
                        event.setResult(Event.Result.DENY);
                        return;
                    }
                }

                // 3. Anti-Mágico
                if (protections.hasProtection(AntiMagicProtection.ID)) {
                    // Verifica se é um efeito sem benefícios
                    boolean isHarmful = !effect.m_19486_();

                    // Estes efeitos ficam a cargo de outras proteções
                    boolean isExcluded = effect == MobEffects.f_19612_ || effect == MobEffects.f_19604_
                            || effect == MobEffects.f_19614_ || effect == MobEffects.f_19615_;

                    // The exclusions leave f_19614_ and f_19615_ to the protections above, and
                    // f_19612_ and f_19604_ to the ChildOfWind handler in FoodEvents. An AntiMagic
                    // holder without those other protections still receives these four effects.
                    if (isHarmful && !isExcluded) {
                        event.setResult(Event.Result.DENY);
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                // Se tiver Anti-Malignidade e o dano for wither
                if (protections.hasProtection(AntiMalignanceProtection.ID) &&
                        event.getSource().m_276093_(DamageTypes.f_268493_)) {
                    // This cancels the damage rather than scaling it the way ElementalEvents does.
                    // The return skips the AntiMagic test for this event.
                    event.setCanceled(true);
                    return;
                }

                // Se tiver Anti-Mágica e for dano de magia ou dragão
                if (protections.hasProtection(AntiMagicProtection.ID)) {
                    if (event.getSource().m_276093_(DamageTypes.f_268515_) ||      // Bruxa
                            event.getSource().m_276093_(DamageTypes.f_268530_) || // Dragão
                            event.getSource().m_269533_(DamageTypeTags.f_268731_)) { //Efeito de Mago

                        event.setCanceled(true); // Bloqueia 100% do dano
                    }
                }
            });
        }
    }
}
