package com.telnotia.divineprotections;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.IPlayerProtections;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;

/**
 * The shared fixture: the mod loaded once per test JVM through the console's loader, one started
 * server, and players that each stand 1000 blocks from the last so tests do not see each other.
 */
public final class TestHost {
    private static MinecraftServer server;
    private static int placed;

    public static synchronized MinecraftServer server(Dist dist) {
        if (server == null) {
            ModLoader.load(dist);
            server = new MinecraftServer().start();
        }
        return server;
    }

    public static MinecraftServer server() {
        return server(Dist.DEDICATED_SERVER);
    }

    /** A player logged in as the console logs one in, then cleared of what its first-join roll gave. */
    public static ServerPlayer player(String name, int permissionLevel, DivineProtection... granted) {
        ServerPlayer player = server().login(name, permissionLevel);
        player.setPos(1000.5 * ++placed, 64, 0.5);
        protections(player).getProtections().clear();
        for (DivineProtection protection : granted) protections(player).addProtection(protection.getId());
        player.received.clear();
        return player;
    }

    public static IPlayerProtections protections(Player player) {
        return player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).orElse(null);
    }

    public static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    public static void tick(Player player, TickEvent.Phase phase) {
        post(new TickEvent.PlayerTickEvent(phase, player));
    }

    public static List<String> chat(Player player) {
        return player.received.stream().map(Component::getString).toList();
    }

    public static String text(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }
}
