/*
 * Answers MobEffectEvent.Applicable with DENY for two effects when the player has the ChildOfWind
 * protection.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.ChildOfWindProtection;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class FoodEvents {

    @SubscribeEvent
    public static void onFoodDebuffApplied(MobEffectEvent.Applicable event) {
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                // Since && binds tighter than ||, this returns if the protection is missing or the
                // effect is neither f_19612_ nor f_19604_. Only a holder receiving one of those
                // two effects reaches the DENY.
                if (!protections.hasProtection(ChildOfWindProtection.ID) || event.getEffectInstance().m_19544_() != MobEffects.f_19612_ && event.getEffectInstance().m_19544_() != MobEffects.f_19604_)
                    return;
                event.setResult(Event.Result.DENY);
            });
        }
    }
}
