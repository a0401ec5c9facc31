// Stand-in for the game's dedicated server entry point, the console: loads the mod, starts the
// server, logs in the players named on the command line (the first one an operator) and runs each
// line of standard input as a command of the first player, printing the chat each player received.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Main {
    public static void main(String[] args) throws IOException {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer().start();
        List<ServerPlayer> players = new ArrayList<>();
        String[] names = args.length > 0 ? args : new String[] {"Player"};
        for (int i = 0; i < names.length; i++) {
            players.add(server.login(names[i], i == 0 ? 2 : 0));
        }
        printChat(players);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.strip());
            try {
                server.runCommand(players.get(0), line.strip());
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            printChat(players);
        }
        server.stop();
    }

    private static void printChat(List<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            for (Component message : player.received) {
                System.out.println("[" + player.name + "] " + message.getString());
            }
            player.received.clear();
        }
    }
}
