/*
 * Builds the dp command tree from a Forge event-bus subscriber. list shows the caller's own stored
 * protections. grant, revoke and clear edit a target player's set behind the m_6761_(2) check.
 * judgement lets a holder of JUDGEMENT view another player's set, and drafts lets a holder of
 * DRAFTS trace particles to a nearby open spot. Every branch goes through the
 * PlayerProtectionsProvider capability. The three editing branches call
 * PlayerJoinEvents.syncPlayer after changing the set.
 */
package com.telnotia.divineprotections.command;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.event.PlayerJoinEvents;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Divineprotections.MODID)
public class ProtectionCommands {
    
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The first five subcommands are chained onto this literal; drafts is attached to the same
        // builder later, and the single register call at the end covers both.
        LiteralArgumentBuilder<CommandSourceStack> rootCommand = Commands.m_82127_("dp")
            .then(Commands.m_82127_("list")
                .executes(context -> {
                    // list has no requires clause, so it is available without the m_6761_(2) check
                    // that gates the editing subcommands.
                    ServerPlayer player = context.getSource().m_81375_();
                    
                    player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
                        // Reads the stored set directly, so reinhard mode, which only changes what
                        // hasProtection answers, adds nothing to this listing.
                        Set<ResourceLocation> activeProtections = capability.getProtections();
                        
                        player.m_213846_(Component.m_237115_("commands.divineprotections.list.header"));
                        
                        if (activeProtections.isEmpty()) {
                            player.m_213846_(Component.m_237115_("commands.divineprotections.list.empty"));
                        } else {
                            for (ResourceLocation id : activeProtections) {
                                DivineProtection protection = ProtectionRegistry.get(id);
                                // Stored ids that ProtectionRegistry.get does not resolve are
                                // skipped without a message. For example, a set holding only one
                                // such id prints the header and footer with neither entries nor
                                // the empty notice.
                                if (protection != null) {
                                    Component nameComponent = Component.m_237115_(protection.getTranslationKey());
                                    // Marcador verde seguido do nome em branco
                                    player.m_213846_(Component.m_237113_("§a✓ §f").m_7220_(nameComponent));
                                }
                            }
                        }
                        
                        player.m_213846_(Component.m_237115_("commands.divineprotections.list.footer"));
                    });
                    
                    return 1;
                })
            )
            .then(Commands.m_82127_("grant")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("id", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            // Suggestions offer only the path of each registered id, which matches
                            // how the executes block rebuilds the id under this mod's namespace.
                            return SharedSuggestionProvider.m_82981_(
                                ProtectionRegistry.getAllProtections().stream().map(p -> p.getId().m_135815_()), builder);
                        })
                        .executes(context -> {
                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                            String idStr = StringArgumentType.getString(context, "id");
                            // The typed word is always placed in this mod's namespace: typing abc
                            // yields divineprotections:abc. Protections registered under another
                            // namespace therefore cannot be reached here.
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, idStr);
                            
                            // Unknown ids are rejected with a failure message and result 0. Known
                            // ids return 1 even if the target has no capability.
                            if (ProtectionRegistry.get(id) != null) {
                                target.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
                                    capability.addProtection(id);
                                    // The sync sits inside ifPresent after the add, so an absent
                                    // capability skips both the change and the sync.
                                    PlayerJoinEvents.syncPlayer(target);
                                    context.getSource().m_288197_(() -> Component.m_237110_("commands.divineprotections.grant.success", target.m_6302_()), true);
                                });
                                return 1;
                            } else {
                                context.getSource().m_81352_(Component.m_237110_("commands.divineprotections.grant.not_found", idStr));
                                return 0;
                            }
                        })
                    )
                )
            )
            .then(Commands.m_82127_("revoke")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("id", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            return SharedSuggestionProvider.m_82981_(
                                ProtectionRegistry.getAllProtections().stream().map(p -> p.getId().m_135815_()), builder);
                        })
                        .executes(context -> {
                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                            String idStr = StringArgumentType.getString(context, "id");
                            // Unlike grant, revoke does not consult the registry, so any word is
                            // accepted. Removing an id that is not in the set changes nothing but
                            // still syncs and reports success.
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, idStr);
                            
                            // When the capability is absent, nothing is removed, no message is
                            // sent, and the result is still 1.
                            target.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
                                capability.removeProtection(id);
                                PlayerJoinEvents.syncPlayer(target);
                                context.getSource().m_288197_(() -> Component.m_237110_("commands.divineprotections.revoke.success", target.m_6302_()), true);
                            });
                            return 1;
                        })
                    )
                )
            )
            .then(Commands.m_82127_("clear")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .executes(context -> {
                        ServerPlayer target = EntityArgument.m_91474_(context, "target");
                        target.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
                            // Loops over a copy because removeProtection edits the same live set
                            // that getProtections returns; removing while iterating the HashSet
                            // directly would break its iterator.
                            for (ResourceLocation id : new ArrayList<>(capability.getProtections())) {
                                capability.removeProtection(id);
                            }
                            // One sync after all removals rather than one per id.
                            PlayerJoinEvents.syncPlayer(target);
                            context.getSource().m_288197_(() -> Component.m_237110_("commands.divineprotections.clear.success", target.m_6302_()), true);
                        });
                        return 1;
                    })
                )
            )
            
            .then(Commands.m_82127_("judgement")
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .executes(context -> {
                        // judgement has no requires clause; access depends instead on the
                        // executor's own capability, while the listing is taken from the target's.
                        ServerPlayer executor = context.getSource().m_81375_();
                        ServerPlayer target = EntityArgument.m_91474_(context, "target");
                        
                        executor.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(capability -> {
                            // With reinhard mode on, this passes even when JUDGEMENT is not in the
                            // executor's set.
                            if (capability.hasProtection(ProtectionRegistry.JUDGEMENT.getId())) {
                                target.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(targetCap -> {
                                    Set<ResourceLocation> activeProtections = targetCap.getProtections();
                                    
                                    executor.m_213846_(Component.m_237110_("commands.divineprotections.judgement.header", target.m_6302_()));
                                    
                                    if (activeProtections.isEmpty()) {
                                        executor.m_213846_(Component.m_237115_("commands.divineprotections.list.empty"));
                                    } else {
                                        // The target's stored set is listed here, so the target's
                                        // reinhard mode does not show up in the listing.
                                        for (ResourceLocation id : activeProtections) {
                                            DivineProtection protection = ProtectionRegistry.get(id);
                                            if (protection != null) {
                                                // Unlike list, the name is turned into a plain
                                                // string and passed as an argument to the list.entry
                                                // key, so that translation supplies the layout
                                                // instead of inline colour codes.
                                                String name = Component.m_237115_(protection.getTranslationKey()).getString();
                                                executor.m_213846_(Component.m_237110_("commands.divineprotections.list.entry", name));
                                            }
                                        }
                                    }
                                    
                                    executor.m_213846_(Component.m_237115_("commands.divineprotections.judgement.footer"));
                                });
                            } else {
                                // A missing protection is reported through the source, but the
                                // command still returns 1.
                                context.getSource().m_81352_(Component.m_237115_("commands.divineprotections.judgement.no_protection"));
                            }
                        });
                        
                        return 1;
                    })
                )
            );

        rootCommand.then(Commands.m_82127_("drafts")
            .executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                ServerLevel level = player.m_284548_();

                player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(cap -> {
                    if (cap.hasProtection(ProtectionRegistry.DRAFTS.getId())) {
                        // The search is centred on the player's block position.
                        BlockPos pos = player.m_20183_();
                        BlockPos foundPos = null;
                        // The outermost shell bounds the search to a cube 101 blocks wide (-50 to
                        // 50 on each axis). When nothing matches, 1,030,300 cells are tested,
                        // which is 101 cubed minus the centre.
                        int searchRadius = 50;

                        // Busca em cascas cúbicas crescentes o bloco vazio mais próximo com vista para o céu
                        outerLoop:
                        for (int r = 1; r <= searchRadius; r++) {
                            for (int x = -r; x <= r; x++) {
                                for (int y = -r; y <= r; y++) {
                                    for (int z = -r; z <= r; z++) {
                                        // Only cells on the surface of the current cube pass, so
                                        // each radius tests just its new shell: r=1 tests 26 cells
                                        // (27 minus the centre) and r=2 tests 98 (125 minus 27).
                                        if (Math.abs(x) == r || Math.abs(y) == r || Math.abs(z) == r) {
                                            BlockPos checkPos = pos.m_7918_(x, y, z);
                                            // A cell qualifies when both m_46859_ and m_45527_
                                            // accept it. The first match in x, then y, then z
                                            // order within the nearest shell wins, which makes it
                                            // nearest by largest-axis offset rather than by
                                            // straight-line distance.
                                            if (level.m_46859_(checkPos) && level.m_45527_(checkPos)) {
                                                foundPos = checkPos;
                                                // The labelled break leaves all four loops at once,
                                                // so later shells are never scanned.
                                                break outerLoop;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (foundPos != null) {
                            // The trail starts 1.5 above the player's m_20182_ position and ends
                            // at the Vec3.m_82512_ point of the found block.
                            Vec3 start = player.m_20182_().m_82520_(0, 1.5, 0);
                            Vec3 end = Vec3.m_82512_(foundPos);
                            Vec3 dir = end.m_82546_(start).m_82541_();
                            double distance = start.m_82554_(end);

                            // d advances in steps of 0.5 while it stays below distance. A distance
                            // of 3.2 gives d = 0, 0.5, …, 3.0, which is seven particles, none
                            // placed exactly at the end.
                            for (double d = 0; d < distance; d += 0.5) {
                                Vec3 particlePos = start.m_82549_(dir.m_82490_(d));
                                // Each call spawns one particle with zero offset and zero speed,
                                // so the points line up exactly along the path.
                                level.m_8767_(ParticleTypes.f_123810_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0, 0, 0, 0);
                            }

                            player.m_213846_(Component.m_237115_("commands.divineprotections.drafts.success"));
                        } else {
                            player.m_213846_(Component.m_237115_("commands.divineprotections.drafts.not_found")); 
                        }
                    } else {
                        player.m_213846_(Component.m_237115_("commands.divineprotections.drafts.no_protection"));
                    }
                });
                // Returns 1 in every branch, including not found, missing protection and an absent
                // capability.
                return 1;
            })
        );

        dispatcher.register(rootCommand);
    }
}
