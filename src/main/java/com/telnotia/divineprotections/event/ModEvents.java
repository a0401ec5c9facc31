/*
 * Attaches the player-protections capability to every player entity and, when a player entity is
 * replaced by a clone, carries the protection set and two persistent-data values over to the new
 * entity. The clone handler revives the old entity's capabilities, copies everything, invalidates
 * them again, and then pushes the new entity's protections to the client through
 * PlayerJoinEvents.syncPlayer.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class ModEvents {

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // Skips players that already expose the capability, so a second provider is never
            // added under this key.
            if (!event.getObject().getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).isPresent()) {
                // The key's namespace and path identify this capability's data on the entity, so
                // changing them detaches data already stored under the old key.
                event.addCapability(ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "properties"), new PlayerProtectionsProvider());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // SEMPRE copia as protections (mantidas ao morrer).
        event.getOriginal().reviveCaps();
        // Reading works only between reviveCaps above and invalidateCaps below; outside that
        // window the original's capability is absent and nothing is copied.
        event.getOriginal().getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(oldData -> {
            event.getEntity().getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(newData -> {
                // Ids are added one by one, so anything the new entity already holds is kept
                // alongside the copied ids.
                for(ResourceLocation id : oldData.getProtections()) {
                    newData.addProtection(id);
                }
            });
        });
        // Copia o tempo jogado (ticks online) para persistir entre mortes
        long oldTicks = event.getOriginal().getPersistentData().m_128454_("DP_OnlineTicks");
        // The online tick counter moves with the player, so the new entity continues counting from
        // the old total.
        event.getEntity().getPersistentData().m_128356_("DP_OnlineTicks", oldTicks);

        // Copia a flag de first join para evitar duplicar blessings ao morrer
        boolean firstJoin = event.getOriginal().getPersistentData().m_128471_(PlayerJoinEvents.FIRST_JOIN_TAG);
        event.getEntity().getPersistentData().m_128379_(PlayerJoinEvents.FIRST_JOIN_TAG, firstJoin);

        // Invalidated only after every read from the original is done.
        event.getOriginal().invalidateCaps();

        // Força a sincronização com o cliente imediatamente ao clonar
        if (!event.getEntity().m_9236_().m_5776_()) {
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                // Sends the copied set at once, so the client's view matches the new entity
                // straight after cloning.
                PlayerJoinEvents.syncPlayer(serverPlayer);
            }
        }
    }
}
