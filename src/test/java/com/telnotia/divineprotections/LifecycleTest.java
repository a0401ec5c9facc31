package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.caps;
import static com.telnotia.divineprotections.TestHost.chat;
import static com.telnotia.divineprotections.TestHost.post;
import static com.telnotia.divineprotections.TestHost.text;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.IPlayerProtections;
import com.telnotia.divineprotections.capability.PlayerProtections;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.LovedByOdLagnaTrait;
import com.telnotia.divineprotections.registry.protections.SwordSaintProtection;
import com.telnotia.divineprotections.world.GlobalBlessingData;

import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class LifecycleTest {
    static final String J = "events.divineprotections.first_join.", D = "events.divineprotections.daily_blessing.";
    static final ResourceLocation OD = LovedByOdLagnaTrait.ID, SAINT = SwordSaintProtection.ID;

    static void attachesNothing(Entity entity) {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, entity);
        post(event);
        assertTrue(event.getCapabilities().isEmpty());
    }

    @Test
    void capabilityIsAttachedOnceToPlayersAndSavesAllItHolds() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.player("CapOnce", 0);
        assertNotNull(caps(player));
        attachesNothing(player);
        attachesNothing(new Guardian(server.overworld()));

        PlayerProtectionsProvider saved = new PlayerProtectionsProvider(), loaded = new PlayerProtectionsProvider();
        IPlayerProtections in = saved.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).orElse(null);
        in.addProtection(PHOENIX.getId());
        in.addProtection(FOG.getId());
        in.setHasPhoenix(true);
        in.setPhoenixNextCount(4);
        in.setReinhardMode(true);
        loaded.deserializeNBT(saved.serializeNBT());
        IPlayerProtections out = loaded.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).orElse(null);
        assertEquals(Set.of(PHOENIX.getId(), FOG.getId()), out.getProtections());
        assertTrue(out.isReinhardMode() && out.hasProtection(new ResourceLocation("x:never")));
        assertEquals(Integer.MAX_VALUE, out.getPhoenixNextCount());
        out.consumePhoenixNext();
        out.setReinhardMode(false);
        assertEquals(4, out.getPhoenixNextCount());
        assertTrue(out.hasPhoenix());
        assertFalse(out.hasProtection(new ResourceLocation("x:never")));

        PlayerProtections rules = new PlayerProtections();
        rules.setReinhardMode(true);
        assertTrue(rules.hasPhoenix());
        rules.setReinhardMode(false);
        assertFalse(rules.hasPhoenix());
        rules.addPhoenixNext(3);
        assertTrue(rules.hasPhoenix());
        assertEquals(2, rules.getPhoenixNextCount());
        rules.addPhoenixNext(3);
        assertEquals(5, rules.getPhoenixNextCount());
        rules.setPhoenixNextCount(1);
        rules.consumePhoenixNext();
        assertTrue(rules.hasPhoenix());
        assertEquals(0, rules.getPhoenixNextCount());
        rules.consumePhoenixNext();
        assertFalse(rules.hasPhoenix());
        rules.setPhoenixNextCount(-3);
        assertEquals(0, rules.getPhoenixNextCount());
    }

    @Test
    void registryRollsDistinctProtectionsByWeightAndAnswersFromInit() {
        TestHost.server();
        Random random = new Random();
        List<DivineProtection> all = rollUniqueProtections(50, random);
        assertEquals(37, all.size());
        assertEquals(37, new HashSet<>(all).size());
        List<DivineProtection> pool = List.of(CHILD_OF_WIND, SWORD_SAINT);
        assertEquals(Set.copyOf(pool), Set.copyOf(rollUniqueProtections(pool, 5, random)));
        assertTrue(rollUniqueProtections(pool, 0, random).isEmpty());
        int legendary = 0;
        for (int i = 0; i < 10000; i++) if (rollUniqueProtections(pool, 1, random).get(0) == SWORD_SAINT) legendary++;
        assertTrue(legendary > 0 && legendary < 300, "" + legendary);

        assertSame(SWORD_SAINT, get(SAINT));
        assertNull(get(new ResourceLocation("x:never")));
        assertEquals(List.copyOf(getAll()), getAllProtections());
        assertSame(PHOENIX, getAll().iterator().next());
        assertSame(FOG, getProtectionsMap().get(FOG.getId()));
        assertThrows(UnsupportedOperationException.class, () -> getProtectionsMap().remove(FOG.getId()));
        assertTrue(isUnique(SAINT));
        assertFalse(isUnique(PHOENIX.getId()));
    }

    @Test
    void firstJoinRollsOnceAndLoginsClaimHeldUniques() {
        MinecraftServer server = TestHost.server();
        boolean od = false, none = false, granted = false;
        for (int i = 0; i < 3000 && !(od && none && granted); i++) {
            ServerPlayer player = server.login("Join" + i, 0);
            assertTrue(player.getPersistentData().m_128471_("DivineProtectionsFirstJoin"));
            Set<ResourceLocation> held = caps(player).getProtections();
            boolean loved = held.contains(OD);
            int n = held.size() - (loved ? 1 : 0);
            List<String> want = new ArrayList<>();
            if (loved) {
                od = true;
                assertTrue(n >= 3 && n <= 8, "" + n);
                want.add(text(J + "od_lagna_message"));
                want.add(text(J + "granted_item", text("trait.divineprotections.loved_by_od_lagna.name")));
            }
            if (n == 0) {
                none = true;
                want.add(text(J + "none"));
            } else {
                granted |= !loved;
                want.add(text(J + "granted", n));
                want.add(text(J + "footer"));
                for (ResourceLocation id : held) if (!id.equals(OD)) want.add(text(J + "granted_item", text(get(id).getTranslationKey())));
            }
            List<String> got = new ArrayList<>(chat(player));
            Collections.sort(want);
            Collections.sort(got);
            assertEquals(want, got);
        }
        assertTrue(od && none && granted);

        MinecraftServer fresh = new MinecraftServer();
        ServerPlayer back = fresh.login("Returning", 0);
        caps(back).addProtection(SAINT);
        Set<ResourceLocation> before = Set.copyOf(caps(back).getProtections());
        back.received.clear();
        assertFalse(GlobalBlessingData.get(fresh.overworld()).isClaimed(SAINT));
        post(new PlayerEvent.PlayerLoggedInEvent(back));
        assertTrue(GlobalBlessingData.get(fresh.overworld()).isClaimed(SAINT));
        assertEquals(before, caps(back).getProtections());
        assertTrue(back.received.isEmpty());
    }

    @Test
    void cloneKeepsProtectionsOnlineTicksAndFirstJoinFlag() {
        MinecraftServer server = TestHost.server();
        for (boolean death : new boolean[] {true, false}) {
            ServerPlayer old = TestHost.player("Clone" + death, 0, PHOENIX, FOG);
            old.getPersistentData().m_128356_("DP_OnlineTicks", 1234L);
            ServerPlayer renewed = new ServerPlayer(server, server.overworld(), old.name);
            post(new PlayerEvent.Clone(renewed, old, death));
            assertEquals(Set.of(PHOENIX.getId(), FOG.getId()), caps(renewed).getProtections());
            assertEquals(1234L, renewed.getPersistentData().m_128454_("DP_OnlineTicks"));
            assertTrue(renewed.getPersistentData().m_128471_("DivineProtectionsFirstJoin"));
        }
    }

    static boolean day(ServerPlayer player) {
        player.received.clear();
        player.getPersistentData().m_128356_("DP_OnlineTicks", 23999);
        int had = caps(player).getProtections().size();
        TestHost.tick(player, TickEvent.Phase.END);
        assertEquals(0, player.getPersistentData().m_128454_("DP_OnlineTicks"));
        return caps(player).getProtections().size() > had;
    }

    static ServerPlayer allButSaint(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        getAll().forEach(p -> caps(player).addProtection(p.getId()));
        caps(player).removeProtection(SAINT);
        return player;
    }

    @Test
    void dailyBlessingRollsOncePerDayAndUniquesGoToOnePlayer() {
        TestHost.server();
        ServerPlayer player = TestHost.player("Daily", 0);
        player.getPersistentData().m_128356_("DP_OnlineTicks", 23998);
        TestHost.tick(player, TickEvent.Phase.START);
        TestHost.tick(player, TickEvent.Phase.END);
        assertEquals(23999, player.getPersistentData().m_128454_("DP_OnlineTicks"));
        assertTrue(player.received.isEmpty());
        int[] wins = new int[2];
        for (int loved = 0; loved < 2; loved++) {
            for (int i = 0; i < 2000; i++) {
                caps(player).getProtections().clear();
                if (loved == 1) caps(player).addProtection(OD);
                if (day(player)) {
                    wins[loved]++;
                    String first = chat(player).get(0);
                    assertTrue(caps(player).getProtections().stream().anyMatch(id -> first.equals(text(D + "awaken", text(get(id).getTranslationKey())))), first);
                } else assertEquals(List.of(text(D + "fail")), chat(player));
            }
        }
        assertTrue(wins[0] > 40 && wins[0] < 220, "" + wins[0]);
        assertTrue(wins[1] > 550 && wins[1] < 850, "" + wins[1]);

        MinecraftServer fresh = new MinecraftServer();
        GlobalBlessingData global = GlobalBlessingData.get(fresh.overworld());
        ServerPlayer first = allButSaint(fresh, "DailyFirst"), second = allButSaint(fresh, "DailySecond");
        for (int i = 0; i < 100 && !day(first); i++) assertFalse(global.isClaimed(SAINT));
        assertTrue(caps(first).hasProtection(SAINT));
        assertTrue(global.isClaimed(SAINT));
        for (int i = 0; i < 100; i++) assertFalse(day(second));
        assertFalse(caps(second).hasProtection(SAINT));

        CompoundTag tag = global.m_7176_(new CompoundTag());
        assertTrue(GlobalBlessingData.load(tag).isClaimed(SAINT));
        assertFalse(GlobalBlessingData.load(tag).isClaimed(PHOENIX.getId()));
    }
}
