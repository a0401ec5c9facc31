/*
 * Registers a standalone odlagna command through its own Forge event-bus subscription. The command
 * gives the executing player the LovedByOdLagnaTrait protection unless hasProtection already
 * reports it, and sends a success or already-has message through the command source.
 */
package com.telnotia.divineprotections.command;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.LovedByOdLagnaTrait;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Divineprotections.MODID)
public class OdLagnaCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.m_82127_("odlagna")
            .requires(source -> source.m_6761_(2)) // Exige permissão de operador
            .executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                
                player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
                    // hasProtection is also true in reinhard mode, so such a player gets the
                    // already-has message and nothing is added to the set.
                    if (!capability.hasProtection(LovedByOdLagnaTrait.ID)) {
                        capability.addProtection(LovedByOdLagnaTrait.ID);
                        context.getSource().m_288197_(() -> Component.m_237115_("commands.divineprotections.odlagna.success"), true);
                    } else {
                        context.getSource().m_288197_(() -> Component.m_237115_("commands.divineprotections.odlagna.already_has"), true);
                    }
                });
                
                // Returns 1 in both branches, and also when the capability is absent, in which
                // case no message is sent.
                return 1;
            })
        );
    }
}
