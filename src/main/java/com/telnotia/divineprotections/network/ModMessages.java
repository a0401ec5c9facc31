/*
 * Opens one SimpleChannel and routes two packet types over it: SyncProtectionsPacket from server
 * to client and DashPacket from client to server. sendToServer and sendToPlayer both go through
 * the static channel that register() fills in, and sendToPlayer addresses a single player.
 */
package com.telnotia.divineprotections.network;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.network.packet.DashPacket;
import com.telnotia.divineprotections.network.packet.SyncProtectionsPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. register() must run before anything is sent; the main class runs it
 * from common setup.
 */
public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;

    public static void register() {
        // Client and server each report the version string "1" and accept only an equal one, so
        // both sides must share the same value to use this channel.
        INSTANCE = NetworkRegistry.newSimpleChannel(ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "messages"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

        // The ids 0 and 1 tag each message on the wire and must stay unique within the channel,
        // and the direction limits which side may receive it.
        INSTANCE.registerMessage(0, SyncProtectionsPacket.class, SyncProtectionsPacket::toBytes, SyncProtectionsPacket::new,
                SyncProtectionsPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(1, DashPacket.class, DashPacket::toBytes, DashPacket::new,
                DashPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
