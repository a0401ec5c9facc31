package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RidingAnimalsEvents {

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();

        // Verifica se a entidade clicada é um cavalo ou burro (AbstractHorse cobre Cavalos, Burros, Mulas e Lhamas)
        if (event.getTarget() instanceof AbstractHorse horse) {
            
            // There is no side check and the event is never canceled, so this runs on whichever
            // side fires the event and the normal interaction still proceeds.
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                if (protections.hasProtection(ProtectionRegistry.RIDING_ANIMALS.getId())) {
                    
                    // Se o cavalo ainda não está domado, doma-o para o jogador
                    if (!horse.m_30614_()) {
                        // The clicking player becomes the owner.
                        horse.m_30637_(player);
                    }
                    
                    // Se o animal ainda não tem sela, equipa uma
                    if (!horse.m_6254_()) {
                        // Plays a NEUTRAL-category sound. The check above skips an animal that
                        // already has a saddle.
                        horse.m_5853_(SoundSource.NEUTRAL);
                    }
                }
            });
        }
    }
}
