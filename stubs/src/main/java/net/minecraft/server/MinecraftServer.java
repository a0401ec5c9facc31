// Stand-in for the game's server: one overworld, the players logged in and the command dispatcher;
// it posts the events of starting and stopping.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the overworld exists here, and start posts just RegisterCommandsEvent and
 * ServerStartingEvent.
 */
public class MinecraftServer {
    private static MinecraftServer current;
    private final ServerLevel overworld = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The server running in this process, or null before one starts. */
    public static MinecraftServer current() {
        return current;
    }

    public MinecraftServer start() {
        current = this;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        return this;
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        // Any other key gives null here, where the game also returns its nether and end levels.
        return dimension.equals(Level.f_46428_) ? overworld : null;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerPlayer login(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.permissionLevel = permissionLevel;
        players.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer getPlayer(String name) {
        return players.stream().filter(player -> player.name.equals(name)).findFirst().orElse(null);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command typed by player; a leading slash is optional. */
    public int runCommand(ServerPlayer player, String command) throws CommandSyntaxException {
        // Syntax and runtime errors reach the caller here, while the game catches them and sends
        // them to the source as failure messages.
        return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, new CommandSourceStack(this, player, player.permissionLevel));
    }
}
