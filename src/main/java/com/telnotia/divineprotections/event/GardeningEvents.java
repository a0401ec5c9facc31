/*
 * Doubles what a player with the gardening protection gets from breaking a crop. On a BreakEvent
 * it checks that the block is a CropBlock passing m_52307_ and asks the block for the drops it
 * would give. It then spawns a copy of each as an extra item entity. The break still produces its
 * own drops, so the extra set comes on top of them.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.GardeningProtection;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class GardeningEvents {

    @SubscribeEvent
    public static void onCropHarvested(BlockEvent.BreakEvent event) {
        // Returns when m_5776_ is true or the breaker is not a ServerPlayer. Past this point the
        // level is cast to ServerLevel, the type m_49874_ is given.
        if (event.getLevel().m_5776_() || !(event.getPlayer() instanceof ServerPlayer player)) return;

        ServerLevel level = (ServerLevel) event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // Verifica se é uma plantação amadurecida
        if (!(state.m_60734_() instanceof CropBlock crop) || !crop.m_52307_(state)) return;

        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
            if (!cap.hasProtection(GardeningProtection.ID)) return;

            // Pede ao jogo para calcular o loot padrão deste bloco (devolve sementes e/ou vegetais)
            List<ItemStack> drops = Block.m_49874_(state, level, pos, null, player, player.m_21205_());

            // O DOBRO: solta uma cópia extra dos drops padrão no chão.
            for (ItemStack drop : drops) {
                // Each stack is copied with m_41777_ and placed at the block's centre, with x, y
                // and z each plus 0.5. The spawned entity therefore does not hold the same stack
                // object as the list.
                ItemEntity extraLoot = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, drop.m_41777_());
                level.m_7967_(extraLoot);
            }
        });
    }
}
