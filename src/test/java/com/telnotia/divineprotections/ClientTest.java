/*
 * Checks client-side behaviour against a test host started for the client distribution.
 * Server-side protection changes must reach the local player, the fog event must change only for a
 * Fog holder, and air dashing must fire once per press in the air. Each test stores its own
 * LocalPlayer through localPlayer, drives the server with commands or posted events, and compares
 * both sides through state.
 */
package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.post;
import static com.telnotia.divineprotections.TestHost.protections;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.AIR_DASHING;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.FOG;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.LAKES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.capability.IPlayerProtections;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Shared by every test and created once in load.
     */
    static MinecraftServer server;

    @BeforeAll
    static void load() {
        server = TestHost.server(Dist.CLIENT);
    }

    static LocalPlayer localPlayer(String name) {
        // Stores the new player on the shared Minecraft object and returns it; later steps act on
        // whichever player was stored last.
        return Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), name);
    }

    static List<Object> state(Player player) {
        IPlayerProtections capability = protections(player);
        // Copying into a set makes order irrelevant when two states are compared; the other three
        // values cover the phoenix flag, the phoenix-next count and reinhard mode.
        return List.of(Set.copyOf(capability.getProtections()), capability.hasPhoenix(), capability.getPhoenixNextCount(), capability.isReinhardMode());
    }

    static void jump(boolean keyDown) {
        // Sets the key state first, then posts one end-of-tick client event, so listeners on that
        // tick see the new state.
        Minecraft.m_91087_().f_91066_.f_92089_.setDown(keyDown);
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    static double verticalMotion(Player player) {
        return player.m_20184_().f_82480_;
    }

    @Test
    void serverChangesSyncToTheLocalPlayer() throws Exception {
        LocalPlayer local = localPlayer("Syncer");
        // Set before login, so the first comparison proves the server state replaced the local
        // value 5.
        protections(local).setPhoenixNextCount(5);
        ServerPlayer serverPlayer = server.login("Syncer", 2);
        assertEquals(state(serverPlayer), state(local));
        // After each command the client copy must match again; the command text doubles as the
        // failure message.
        for (String command : new String[] {"grant Syncer fog", "grant Syncer phoenix", "revoke Syncer fog", "clear Syncer"}) {
            server.runCommand(serverPlayer, "dp " + command);
            assertEquals(state(serverPlayer), state(local), command);
        }
        protections(serverPlayer).addProtection(LAKES.getId());
        ServerPlayer clone = new ServerPlayer(server.overworld(), "Syncer");
        // The clone must receive the old player's protections, Lakes included, and the client must
        // match it.
        post(new PlayerEvent.Clone(clone, serverPlayer, false));
        assertTrue(protections(clone).hasProtection(LAKES.getId()));
        assertEquals(state(clone), state(local));
        protections(clone).setPhoenixNextCount(3);
        // Respawn and then dimension change must each resend state after a server-only change.
        post(new PlayerEvent.PlayerRespawnEvent(clone));
        assertEquals(state(clone), state(local));
        protections(clone).setHasPhoenix(true);
        post(new PlayerEvent.PlayerChangedDimensionEvent(clone));
        assertEquals(state(clone), state(local));
    }

    @Test
    void reinhardSyncsEveryProtectionAndTheirRemovalToTheLocalPlayer() throws Exception {
        LocalPlayer local = localPlayer("ReinhardSyncer");
        ServerPlayer serverPlayer = TestHost.player("ReinhardSyncer", 2);
        server.runCommand(serverPlayer, "reinhard");
        // One run grants all 37 protections and a second run removes every one.
        assertEquals(37, protections(local).getProtections().size());
        assertEquals(state(serverPlayer), state(local));
        server.runCommand(serverPlayer, "reinhard");
        assertTrue(protections(local).getProtections().isEmpty());
        assertEquals(state(serverPlayer), state(local));
    }

    @Test
    void fogHolderSeesNoFog() throws Exception {
        LocalPlayer local = localPlayer("Fogger");
        ServerPlayer serverPlayer = TestHost.player("Fogger", 2);
        server.runCommand(serverPlayer, "dp grant Fogger " + FOG.getId().m_135815_());
        // Starts with planes at 1 and 50; for the holder post returns true and the planes become
        // 9999 and 10000, while a player without Fog keeps 1 and 50.
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(new Camera(local), 1, 50);
        assertTrue(post(fog));
        assertEquals(List.of(9999f, 10000f), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance()));
        fog = new ViewportEvent.RenderFog(new Camera(localPlayer("Foggless")), 1, 50);
        assertFalse(post(fog));
        assertEquals(List.of(1f, 50f), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance()));
    }

    @Test
    void airDashOncePerPressInTheAirAndResetsTheServerFallOfAHolder() {
        ServerPlayer serverPlayer = TestHost.player("Dasher", 2, AIR_DASHING);
        LocalPlayer local = localPlayer("Dasher");
        protections(local).addProtection(AIR_DASHING.getId());
        // Releasing first makes the next call a fresh press.
        jump(false);
        serverPlayer.f_19789_ = 10;
        local.m_20334_(0.3, -0.2, 0.1);
        jump(true);
        // The dash keeps horizontal motion 0.3 and 0.1, turns vertical -0.2 into 0.5, and clears
        // the server fall distance of 10.
        assertEquals(List.of(0.3, 0.5, 0.1), List.of(local.m_20184_().f_82479_, verticalMotion(local), local.m_20184_().f_82481_));
        assertEquals(0, serverPlayer.f_19789_);
        local.m_20334_(0, -0.2, 0);
        // Holding the key gives no second dash: vertical motion stays -0.2 until a release and a
        // new press.
        jump(true);
        assertEquals(-0.2, verticalMotion(local));
        jump(false);
        jump(true);
        assertEquals(0.5, verticalMotion(local));
        // On the ground a press does not dash, so vertical motion stays 0.
        local.setOnGround(true);
        local.m_20334_(0, 0, 0);
        jump(false);
        jump(true);
        assertEquals(0, verticalMotion(local));

        // A client copy that holds Air Dashing dashes, but the server keeps the fall distance of a
        // player who does not hold it.
        ServerPlayer serverWithout = TestHost.player("Undasher", 2);
        LocalPlayer staleLocal = localPlayer("Undasher");
        protections(staleLocal).addProtection(AIR_DASHING.getId());
        serverWithout.f_19789_ = 10;
        jump(false);
        jump(true);
        assertEquals(0.5, verticalMotion(staleLocal));
        assertEquals(10, serverWithout.f_19789_);

        LocalPlayer localWithout = localPlayer("Walker");
        // Without the protection, a press in the air leaves vertical motion at -0.2.
        localWithout.m_20334_(0, -0.2, 0);
        jump(false);
        jump(true);
        assertEquals(-0.2, verticalMotion(localWithout));
    }
}
