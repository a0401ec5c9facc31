/*
 * On the END phase of each player tick, every 100 ticks, players holding the vegetation protection
 * get a scan of a 7x5x7 box around their position. Grass blocks in the box may sprout a random
 * flower above them. Other bonemealable blocks may be grown one step. All rolls use the level's
 * own random source.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VegetationEvents {

    // 2% de chance de nascer uma flor a cada verificação em um bloco de grama próximo
    private static final float CHANCE_FLOR = 0.02f;
    // 30% de chance de avançar o crescimento de plantas fertilizáveis a cada verificação
    private static final float CHANCE_COLHEITA = 0.30f;

    private static final int INTERVALO_TICKS = 100;
    /**
     * Reach on the x and z axes: offsets -3 to 3 give 7 blocks per side, so with the -2 to 2
     * vertical range the scan covers 7x5x7 = 245 positions.
     */
    private static final int RAIO_DE_EFEITO = 3;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        Level level = player.m_9236_();

        // The early return comes before any scanning, so only the END phase and only a level
        // passing this check do the work, once per tick.
        if (level.f_46443_ || event.phase != TickEvent.Phase.END) return;

        // With the 100-tick interval this is true on tick 0, 100, 200 and so on of the player's
        // own counter.
        if (player.f_19797_ % INTERVALO_TICKS == 0) {
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(p -> {
                // The protection lookup runs only on scan ticks, not every tick.
                if (!p.hasProtection(ProtectionRegistry.VEGETATION.getId())) return;

                BlockPos centroJogador = player.m_20183_();

                // Varre um cubo ao redor do jogador
                for (int x = -RAIO_DE_EFEITO; x <= RAIO_DE_EFEITO; x++) {
                    // The vertical range is fixed at two blocks each way and does not follow
                    // RAIO_DE_EFEITO.
                    for (int y = -2; y <= 2; y++) {
                        for (int z = -RAIO_DE_EFEITO; z <= RAIO_DE_EFEITO; z++) {

                            BlockPos posAtual = centroJogador.m_7918_(x, y, z);
                            // GrassBlock is tested before BonemealableBlock, so grass only ever
                            // takes the flower branch.
                            BlockState statesAtual = level.m_8055_(posAtual);
                            Block blocoAtual = statesAtual.m_60734_();

                            // Se for um bloco de grama natural
                            if (blocoAtual instanceof GrassBlock) {
                                // Roda o dado de nascer flor!
                                if (level.f_46441_.m_188501_() < CHANCE_FLOR) {

                                    BlockPos acima = posAtual.m_7494_();
                                    // Só nasce se tiver ar em cima
                                    if (level.m_8055_(acima).m_60795_()) {
                                        // Each grass block rolls separately: with 20 grass blocks
                                        // in range, about 0.4 flowers appear per scan.
                                        Block flor = getRandomFlower(level.f_46441_);
                                        level.m_7731_(acima, flor.m_49966_(), 3);

                                        // Partículas verdes de fertilização!
                                        level.m_46796_(2005, posAtual, 0);
                                    }
                                }
                            }
                            // Cuidado de Jardinagem
                            else if (blocoAtual instanceof BonemealableBlock bonemealable) {
                                // Both the 30% roll and the growth check must pass. A plant that
                                // can grow is advanced on about 30% of scans, roughly once every
                                // 333 ticks.
                                if (level.f_46441_.m_188501_() < CHANCE_COLHEITA && bonemealable.m_7370_(level, posAtual, statesAtual, false)) {
                                    // This cast depends on the early return above having filtered
                                    // the level. A level of another type would throw
                                    // ClassCastException here.
                                    bonemealable.m_214148_((ServerLevel) level, level.f_46441_, posAtual, statesAtual);
                                    level.m_46796_(2005, posAtual, 0); // Efeito de partícula Bonemeal
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    // Sorteia uma das 11 flores da lista
    private static Block getRandomFlower(RandomSource random) {
        Block[] flores = {
                Blocks.f_50111_, Blocks.f_50112_, Blocks.f_50114_, Blocks.f_50115_,
                Blocks.f_50116_, Blocks.f_50117_, Blocks.f_50118_, Blocks.f_50119_,
                Blocks.f_50120_, Blocks.f_50121_, Blocks.f_50071_
        };
        // The bounded index runs from 0 to 10, so each of the 11 flowers is equally likely.
        return flores[random.m_188503_(flores.length)];
    }
}
