package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.network.ModMessages;
import com.telnotia.divineprotections.network.packet.SyncProtectionsPacket;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.telnotia.divineprotections.registry.protections.LovedByOdLagnaTrait;
import com.telnotia.divineprotections.world.GlobalBlessingData;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class PlayerJoinEvents {

    public static final String FIRST_JOIN_TAG = "DivineProtectionsFirstJoin";

    // Pesos para rolagem de quantidade de bênçãos iniciais. Índice = quantidade.
    private static final int[] QUANTITY_WEIGHTS = {
            4000, // 0 bênçãos   (40.00%)
            3528, // 1 benção    (35.28%)
            1319, // 2 bênçãos   (13.19%)
             560, // 3 bênçãos   ( 5.60%)
             260, // 4 bênçãos   ( 2.60%)
             125, // 5 bênçãos   ( 1.25%)
              60, // 6 bênçãos   ( 0.60%)
              35, // 7 bênçãos   ( 0.35%)
              20, // 8 bênçãos   ( 0.20%)
              15, // 9 bênçãos   ( 0.15%)
              12, // 10 bênçãos  ( 0.12%)
              10, // 11 bênçãos  ( 0.10%)
               9, // 12 bênçãos  ( 0.09%)
               8, // 13 bênçãos  ( 0.08%)
               7, // 14 bênçãos  ( 0.07%)
               6, // 15 bênçãos  ( 0.06%)
               5, // 16 bênçãos  ( 0.05%)
               4, // 17 bênçãos  ( 0.04%)
               3, // 18 bênçãos  ( 0.03%)
               3, // 19 bênçãos  ( 0.03%)
               2, // 20 bênçãos  ( 0.02%)
               2, // 21 bênçãos  ( 0.02%)
               1, // 22 bênçãos  ( 0.01%)
               1, // 23 bênçãos  ( 0.01%)
               1, // 24 bênçãos  ( 0.01%)
               1, // 25 bênçãos  ( 0.01%)
               1, // 26 bênçãos  ( 0.01%)
               1, // 27 bênçãos  ( 0.01%)
               1, // 28 bênçãos  ( 0.01%)  (total = 10000 → 100%)
    };

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // Apenas no lado do servidor.
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            CompoundTag persistentData = serverPlayer.getPersistentData();

            // Registra no "Livro de Bênçãos Globais" quaisquer bênçãos únicas que o jogador já possua
            serverPlayer.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                // Runs on every login, before the first-join roll, so unique protections the
                // player holds are marked claimed in the global data.
                GlobalBlessingData globalData = GlobalBlessingData.get(serverPlayer.m_284548_());
                for (ResourceLocation id : protections.getProtections()) {
                    if (ProtectionRegistry.isUnique(id) && !globalData.isClaimed(id)) {
                        globalData.claim(id);
                    }
                }
            });

            // Primeira entrada? Dá proteções aleatórias.
            if (!persistentData.m_128471_(FIRST_JOIN_TAG)) {
                // The flag is set before rolling, so the roll happens at most once, even if the
                // pool is empty or the capability is absent.
                persistentData.m_128379_(FIRST_JOIN_TAG, true);

                serverPlayer.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                    // Filtra a bênção de Od Lagna — não faz parte do pool aleatório.
                    List<DivineProtection> allProtections = ProtectionRegistry.getAllProtections().stream()
                            .filter(p -> !p.getId().equals(LovedByOdLagnaTrait.ID))
                            .collect(Collectors.toList());

                    // With an empty pool, nothing is granted and no message is sent, but the flag
                    // stays set.
                    if (!allProtections.isEmpty()) {
                        Random random = new Random();

                        // 1% de chance de nascer com a graça de Od Lagna.
                        // Checado ANTES do roll de quantidade normal, substituindo-o por completo.
                        boolean isLovedByOdLagna = random.nextFloat() < 0.01f;

                        int amountToGrant;
                        if (isLovedByOdLagna) {
                            protections.addProtection(LovedByOdLagnaTrait.ID);
                            // nextInt(6) gives 0..5, so the count is 3..8. This path is capped
                            // neither by the pool size nor by the weights.
                            amountToGrant = 3 + random.nextInt(6); // Od Lagna + de 3 a 8 bênçãos aleatórias

                            Component traitName = Component.m_237115_("trait.divineprotections.loved_by_od_lagna.name");
                            serverPlayer.m_213846_(Component.m_237115_("events.divineprotections.first_join.od_lagna_message"));
                            serverPlayer.m_213846_(Component.m_237110_("events.divineprotections.first_join.granted_item", traitName));
                        } else {
                            // Rola a quantidade de bênçãos, limitada ao total de bênçãos disponíveis.
                            int maxPossible = Math.min(allProtections.size(), QUANTITY_WEIGHTS.length - 1);
                            // The index is capped by the pool size and by the last weight index,
                            // 28. Example: 5 protections allow 0..5 with total weight 9792.
                            amountToGrant = rollQuantity(random, maxPossible);
                        }

                        // The return only leaves the lambda, so the sync after the lambda still
                        // runs a second time.
                        if (amountToGrant == 0) {
                            serverPlayer.m_213846_(Component.m_237115_("events.divineprotections.first_join.none"));
                            syncPlayer(serverPlayer);
                            return;
                        }

                        // The announced count is amountToGrant; the listed names come from what
                        // rollUniqueProtections returns.
                        serverPlayer.m_213846_(Component.m_237110_("events.divineprotections.first_join.granted", amountToGrant));

                        List<DivineProtection> rolledProtections = ProtectionRegistry.rollUniqueProtections(allProtections, amountToGrant, random);
                        for (DivineProtection granted : rolledProtections) {
                            protections.addProtection(granted.getId());
                            String name = Component.m_237115_(granted.getTranslationKey()).getString();
                            serverPlayer.m_213846_(Component.m_237110_("events.divineprotections.first_join.granted_item", name));
                        }

                        serverPlayer.m_213846_(Component.m_237115_("events.divineprotections.first_join.footer"));
                    }
                });
            }

            syncPlayer(serverPlayer); // Sincroniza as habilidades atualizadas com o cliente
        }
    }

    /**
     * Sorteia um número de bênçãos iniciais usando {@link #QUANTITY_WEIGHTS}.
     * O range sorteável é {@code 0..maxPossible} (nunca maior que o total de bênçãos disponíveis).
     */
    private static int rollQuantity(Random random, int maxPossible) {
        // Precondition: maxPossible must be in 0..QUANTITY_WEIGHTS.length-1, or the array index
        // fails. Weight 0 is 4000, so totalWeight is always positive for nextInt.
        int totalWeight = 0;
        for (int i = 0; i <= maxPossible; i++) totalWeight += QUANTITY_WEIGHTS[i];
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;
        for (int i = 0; i <= maxPossible; i++) {
            cumulative += QUANTITY_WEIGHTS[i];
            // Returns the first index whose running sum exceeds the roll. Example: a roll of 4000
            // gives 1, since 4000 < 4000 fails and 4000 < 7528 holds.
            if (roll < cumulative) return i;
        }
        // Not reached: the roll is always below totalWeight, which equals the final cumulative
        // sum.
        return 0;
    }

    /**
     * Copies only on death. ModEvents.onPlayerClone copies the same data on every clone, so on
     * death each protection id is passed to addProtection twice.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Copia as proteções, o tempo online e a flag de First Time Join

        if (event.isWasDeath()) {
            // Se o jogador morreu, recuperamos suas habilidades
            event.getOriginal().reviveCaps();

            event.getOriginal().getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(oldData -> {
                event.getEntity().getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(newData -> {
                    for (ResourceLocation id : oldData.getProtections()) {
                        newData.addProtection(id);
                    }
                });
            });

            long oldTicks = event.getOriginal().getPersistentData().m_128454_("DP_OnlineTicks");
            event.getEntity().getPersistentData().m_128356_("DP_OnlineTicks", oldTicks);

            boolean wasFirstJoin = event.getOriginal().getPersistentData().m_128471_(FIRST_JOIN_TAG);
            event.getEntity().getPersistentData().m_128379_(FIRST_JOIN_TAG, wasFirstJoin);

            // Invalidated after copying, so the original's capabilities return to the state they
            // had when it was removed.
            event.getOriginal().invalidateCaps();
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!event.getEntity().m_9236_().m_5776_() && event.getEntity() instanceof ServerPlayer serverPlayer) {
            // The client's copy is resent after every dimension change.
            syncPlayer(serverPlayer);
        }
    }

    // Envia as proteções do jogador para o cliente
    public static void syncPlayer(ServerPlayer player) {
        // Serializes the whole capability into a new tag on each call; a player without the
        // capability sends nothing.
        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
            CompoundTag nbt = new CompoundTag();
            cap.saveNBTData(nbt);
            ModMessages.sendToPlayer(new SyncProtectionsPacket(nbt), player);
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!event.getEntity().m_9236_().m_5776_() && event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Respawn creates a new player entity, so the protections are resent to the client.
            syncPlayer(serverPlayer);
        }
    }
}
