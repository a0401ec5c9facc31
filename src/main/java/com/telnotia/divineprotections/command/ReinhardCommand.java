/*
 * Registers the reinhard command, which toggles the executing player between holding every
 * registered protection and holding none of them, then calls PlayerJoinEvents.syncPlayer. The
 * command never calls setReinhardMode; the toggle acts only on the protection set. The mod entry
 * point calls register during command registration.
 */
package com.telnotia.divineprotections.command;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.event.PlayerJoinEvents;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ReinhardCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("reinhard")
                .requires(source -> source.m_6761_(2)) // Exige Nível 2 (Operador)
                .executes(context -> toggleReinhardMode(context.getSource().m_81375_()))
        );
    }

    private static int toggleReinhardMode(ServerPlayer player) {
        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
            // Verifica se ele já possui TODAS as proteções ativas
            boolean hasAll = true;
            for (DivineProtection protection : ProtectionRegistry.getAllProtections()) {
                if (!capability.hasProtection(protection.getId())) {
                    hasAll = false;
                    break;
                }
            }

            // A partial set counts as not having all, so it is filled up rather than cleared:
            // holding 2 of 5 grants the remaining 3.
            if (!hasAll) {
                // Concede todas as proteções registradas
                for (DivineProtection protection : ProtectionRegistry.getAllProtections()) {
                    capability.addProtection(protection.getId());
                }
                player.m_213846_(Component.m_237115_("commands.divineprotections.reinhard.activated"));
            } else {
                // Remove todas as proteções registradas
                for (DivineProtection protection : ProtectionRegistry.getAllProtections()) {
                    // Only registered ids are removed; any other ids in the set remain, unlike
                    // with the dp clear subcommand.
                    capability.removeProtection(protection.getId());
                }
                player.m_213846_(Component.m_237115_("commands.divineprotections.reinhard.deactivated"));
            }
        });
        // Runs outside ifPresent, so syncPlayer is called even when the player has no capability.
        PlayerJoinEvents.syncPlayer(player);
        return 1;
    }
}
