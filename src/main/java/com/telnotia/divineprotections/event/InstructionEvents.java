/*
 * Sets the enchanting level to 30 when any player found in an area around the event position has
 * the instruction protection. The area is built from the position and 15.0D. Players are checked
 * in the order returned, and the loop stops at the first holder.
 */
package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InstructionEvents {

    @SubscribeEvent
    public static void onEnchantmentLevelSet(EnchantmentLevelSetEvent event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();

        AABB searchArea = new AABB(pos).m_82400_(15.0D);
        List<Player> nearbyPlayers = level.m_45976_(Player.class, searchArea);

        for (Player player : nearbyPlayers) {
            // A one-element array lets the lambda store its result, because a plain local captured
            // by the lambda would have to be effectively final.
            final boolean[] hasInstruction = {false};
            player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(protections -> {
                if (protections.hasProtection(ProtectionRegistry.INSTRUCTION.getId())) {
                    hasInstruction[0] = true;
                }
            });

            if (hasInstruction[0]) {
                // The level is set to a fixed 30 whatever value the event held. The break means
                // one holder is enough and more holders do not stack.
                event.setEnchantLevel(30);
                break;
            }
        }
    }
}
