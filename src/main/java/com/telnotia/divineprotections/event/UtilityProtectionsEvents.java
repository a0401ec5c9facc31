package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.LightningCloudProtection;
import com.telnotia.divineprotections.registry.protections.SandplayProtection;
import com.telnotia.divineprotections.registry.protections.TrainingProtection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class UtilityProtectionsEvents {

    // LÓGICA DE REGATAS (DOBRAR XP EM GRUPO)
    @SubscribeEvent
    public static void onXpGain(PlayerXpEvent.XpChange event) {
        // Only server players are handled. The player's own blessing is checked first, so the
        // nearby scan below runs only when it is missing.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Verifica se o PRÓPRIO jogador tem a bênção
            boolean hasBlessing = player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS)
                    .map(p -> p.hasProtection(TrainingProtection.ID)).orElse(false);

            // Se não tiver, checa se algum aliado próximo (16 blocos) dá a bênção
            if (!hasBlessing) {
                // One blessed player in the box inflated by 16.0 is enough. Several blessed
                // neighbours still give a single doubling, never more.
                hasBlessing = player.m_9236_().m_45976_(ServerPlayer.class, player.m_20191_().m_82400_(16.0))
                        .stream()
                        .anyMatch(nearby -> nearby.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS)
                                .map(p -> p.hasProtection(TrainingProtection.ID)).orElse(false));
            }

            if (hasBlessing) {
                // Doubles the change as reported, e.g. 7 becomes 14.
                event.setAmount(event.getAmount() * 2);
            }
        }
    }

    // BLOQUEIO DE DANO (GEOMANCIA E RELÂMPAGO)
    @SubscribeEvent
    public static void onPlayerAttacked(LivingAttackEvent event) {
        if (!event.getEntity().m_9236_().f_46443_ && event.getEntity() instanceof ServerPlayer player) {
            String sourceId = event.getSource().m_19385_();
            // The two checks below are independent, and once either cancels, nothing here sets it
            // back.
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(p -> {
                // Source ids are compared as exact, case-sensitive strings. An id that differs in
                // any letter gets no immunity.
                if (p.hasProtection(LightningCloudProtection.ID) && sourceId.equals("lightningBolt")) {
                    event.setCanceled(true); // Imune a raios
                }

                if (p.hasProtection(SandplayProtection.ID)) {
                    if (sourceId.equals("inWall") || sourceId.equals("fallingBlock") || sourceId.equals("freeze")) {
                        event.setCanceled(true); // Imune a soterramento e congelamento
                    }
                }
            });
        }
    }

    // LÓGICA DE TICK (CONGELAMENTO E AREIA)
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {

            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(p -> {

                // IMUNIDADE AO CONGELAMENTO
                if (p.hasProtection(SandplayProtection.ID)) {
                    // Writing only when the value is above zero skips the call on ticks where it
                    // is already zero.
                    if (player.m_146888_() > 0) {
                        player.m_146917_(0); // Zera a contagem de congelamento
                    }
                }

                // PASSO NA AREIA: AOS PÉS DO CRIADOR
                if (p.hasProtection(SandplayProtection.ID)) {
                    // Two positions are read: the one below the player's position and the player's
                    // own. A match in either is enough.
                    BlockState blockUnder = player.m_9236_().m_8055_(player.m_20183_().m_7495_());
                    BlockState blockInside = player.m_9236_().m_8055_(player.m_20183_());

                    // Verifica se o bloco abaixo ou o bloco onde está é um bloco que atrasa o movimento
                    boolean isOnSlowBlock = blockUnder.m_60713_(Blocks.f_50135_) || blockUnder.m_60713_(Blocks.f_50719_);
                    boolean isInSlowBlock = blockInside.m_60713_(Blocks.f_50033_) || blockInside.m_60713_(Blocks.f_50685_);

                    if (isOnSlowBlock || isInSlowBlock) {
                        // Reaplica Velocidade III por 2 segundos quando estiver acabando
                        // O jogador NUNCA vai sentir a lentidão no bloco!
                        MobEffectInstance currentEffect = player.m_21124_(MobEffects.f_19596_);
                        // Renews when the effect is absent or its m_19557_ value is under 15. Each
                        // renewal sets 40 at amplifier 2, so at one call per tick it is renewed
                        // about every 25 ticks rather than every tick.
                        if (currentEffect == null || currentEffect.m_19557_() < 15) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2, false, false, false));
                        }
                    }
                }
            });
        }
    }
}
