package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.caps;
import static com.telnotia.divineprotections.TestHost.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.capability.IPlayerProtections;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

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
    static MinecraftServer server;

    @BeforeAll
    static void load() {
        server = TestHost.server(Dist.CLIENT);
    }

    static LocalPlayer local(String name) {
        return Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), name);
    }

    static List<Object> state(Player p) {
        IPlayerProtections c = caps(p);
        return List.of(Set.copyOf(c.getProtections()), c.hasPhoenix(), c.getPhoenixNextCount(), c.isReinhardMode());
    }

    static void jump(boolean down) {
        Minecraft.m_91087_().f_91066_.f_92089_.setDown(down);
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Test
    void serverChangesSyncToTheLocalPlayer() throws Exception {
        LocalPlayer local = local("Syncer");
        caps(local).setPhoenixNextCount(5);
        ServerPlayer p = server.login("Syncer", 2);
        assertEquals(state(p), state(local));
        for (String c : new String[] {"grant Syncer fog", "grant Syncer phoenix", "revoke Syncer fog", "clear Syncer"}) {
            server.runCommand(p, "dp " + c);
            assertEquals(state(p), state(local), c);
        }
        caps(p).addProtection(ProtectionRegistry.LAKES.getId());
        ServerPlayer clone = new ServerPlayer(server, server.overworld(), "Syncer");
        post(new PlayerEvent.Clone(clone, p, false));
        assertTrue(caps(clone).hasProtection(ProtectionRegistry.LAKES.getId()));
        assertEquals(state(clone), state(local));
        caps(clone).setPhoenixNextCount(3);
        post(new PlayerEvent.PlayerRespawnEvent(clone));
        assertEquals(state(clone), state(local));
        caps(clone).setHasPhoenix(true);
        post(new PlayerEvent.PlayerChangedDimensionEvent(clone, Level.f_46428_, Level.f_46428_));
        assertEquals(state(clone), state(local));
    }

    @Test
    void fogHolderSeesNoFog() throws Exception {
        LocalPlayer local = local("Fogger");
        ServerPlayer p = TestHost.player("Fogger", 2);
        server.runCommand(p, "dp grant Fogger " + ProtectionRegistry.FOG.getId().m_135815_());
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(new Camera(local), 1, 50);
        assertTrue(post(fog));
        assertEquals(List.of(9999f, 10000f), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance()));
        fog = new ViewportEvent.RenderFog(new Camera(local("Foggless")), 1, 50);
        assertFalse(post(fog));
        assertEquals(List.of(1f, 50f), List.of(fog.getNearPlaneDistance(), fog.getFarPlaneDistance()));
    }

    @Test
    void airDashOncePerPressAndResetsServerFall() {
        for (boolean holder : new boolean[] {true, false}) {
            String name = "Dasher" + holder;
            ServerPlayer p = TestHost.player(name, 2, ProtectionRegistry.AIR_DASHING);
            LocalPlayer local = local(name);
            if (holder) caps(local).addProtection(ProtectionRegistry.AIR_DASHING.getId());
            jump(false);
            p.f_19789_ = 10;
            local.m_20334_(0.3, -0.2, 0.1);
            jump(true);
            assertEquals(holder ? 0.5 : -0.2, local.m_20184_().f_82480_);
            assertEquals(List.of(0.3, 0.1), List.of(local.m_20184_().f_82479_, local.m_20184_().f_82481_));
            assertEquals(holder ? 0 : 10, p.f_19789_);
            if (!holder) continue;
            local.m_20334_(0, -0.2, 0);
            jump(true);
            assertEquals(-0.2, local.m_20184_().f_82480_);
            jump(false);
            jump(true);
            assertEquals(0.5, local.m_20184_().f_82480_);
            local.setOnGround(true);
            local.m_20334_(0, 0, 0);
            jump(false);
            jump(true);
            assertEquals(0, local.m_20184_().f_82480_);
        }
    }
}
