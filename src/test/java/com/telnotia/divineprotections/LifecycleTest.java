/*
 * Follows a player's protections through their lifetime: the capability attached and saved as NBT,
 * weighted rolls from the registry, the first-join roll, unique protections claimed at login, data
 * carried across a clone, and the daily blessing rolled after a full day online. Random outcomes
 * are checked by repeating logins or days many times and bounding the counts. Global claims of
 * unique protections are checked on a new MinecraftServer, where no claim has been made yet. One
 * test narrows the live registry list and restores it in a finally block, so the tests that follow
 * still see every protection.
 */
package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.chat;
import static com.telnotia.divineprotections.TestHost.post;
import static com.telnotia.divineprotections.TestHost.protections;
import static com.telnotia.divineprotections.TestHost.text;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.CHILD_OF_WIND;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.FOG;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.LOVED_BY_OD_LAGNA;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.PHOENIX;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SWORD_SAINT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.capability.IPlayerProtections;
import com.telnotia.divineprotections.capability.PlayerProtections;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.telnotia.divineprotections.registry.protections.LovedByOdLagnaTrait;
import com.telnotia.divineprotections.registry.protections.SwordSaintProtection;
import com.telnotia.divineprotections.world.GlobalBlessingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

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
    /**
     * Message-key prefixes; the tests append the message name.
     */
    static final String FIRST_JOIN = "events.divineprotections.first_join.", DAILY_BLESSING = "events.divineprotections.daily_blessing.";
    static final ResourceLocation OD_LAGNA = LovedByOdLagnaTrait.ID, SWORD_SAINT_ID = SwordSaintProtection.ID;

    /**
     * Posts an attach event and asserts that no handler added a capability.
     */
    static void attachesNothing(Entity entity) {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(entity);
        post(event);
        assertTrue(event.getCapabilities().isEmpty());
    }

    @Test
    void capabilityIsAttachedOnceToPlayersAndSavesAllItHolds() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.player("CapOnce", 0);
        assertNotNull(protections(player));
        // A second attach event for a player who already has the capability adds nothing, and a
        // guardian never gets one.
        attachesNothing(player);
        attachesNothing(new Guardian(server.overworld()));

        PlayerProtectionsProvider saved = new PlayerProtectionsProvider(), loaded = new PlayerProtectionsProvider();
        IPlayerProtections savedProtections = saved.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).orElse(null);
        savedProtections.addProtection(PHOENIX.getId());
        savedProtections.addProtection(FOG.getId());
        savedProtections.setHasPhoenix(true);
        savedProtections.setPhoenixNextCount(4);
        savedProtections.setReinhardMode(true);
        // The provider's state is written to NBT and read into a second provider, so every checked
        // value has survived the round trip.
        loaded.deserializeNBT(saved.serializeNBT());
        IPlayerProtections loadedProtections = loaded.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).orElse(null);
        assertEquals(Set.of(PHOENIX.getId(), FOG.getId()), loadedProtections.getProtections());
        // Reinhard mode survives the load and makes hasProtection true even for an id that was
        // never registered, and it reports the phoenix-next count as Integer.MAX_VALUE.
        assertTrue(loadedProtections.isReinhardMode() && loadedProtections.hasProtection(new ResourceLocation("x:never")));
        assertEquals(Integer.MAX_VALUE, loadedProtections.getPhoenixNextCount());
        // A consume made while Reinhard mode is on leaves the stored count of 4 untouched once the
        // mode is switched off.
        loadedProtections.consumePhoenixNext();
        loadedProtections.setReinhardMode(false);
        assertEquals(4, loadedProtections.getPhoenixNextCount());
        assertTrue(loadedProtections.hasPhoenix());
        assertFalse(loadedProtections.hasProtection(new ResourceLocation("x:never")));

        // A new PlayerProtections, used to check the Phoenix-count rules directly.
        PlayerProtections rules = new PlayerProtections();
        rules.setReinhardMode(true);
        assertTrue(rules.hasPhoenix());
        rules.setReinhardMode(false);
        assertFalse(rules.hasPhoenix());
        // addPhoenixNext(3) while Phoenix is absent uses one charge to grant Phoenix and stores 2;
        // a second add of 3, with Phoenix held, stores all three, giving 5.
        rules.addPhoenixNext(3);
        assertTrue(rules.hasPhoenix());
        assertEquals(2, rules.getPhoenixNextCount());
        rules.addPhoenixNext(3);
        assertEquals(5, rules.getPhoenixNextCount());
        // Each consume takes from the stored count first and keeps Phoenix; with the count at 0,
        // it takes Phoenix itself.
        rules.setPhoenixNextCount(1);
        rules.consumePhoenixNext();
        assertTrue(rules.hasPhoenix());
        assertEquals(0, rules.getPhoenixNextCount());
        rules.consumePhoenixNext();
        assertFalse(rules.hasPhoenix());
        // A negative count is stored as 0.
        rules.setPhoenixNextCount(-3);
        assertEquals(0, rules.getPhoenixNextCount());
    }

    @Test
    void registryRollsDistinctProtectionsByWeight() {
        TestHost.server();
        Random random = new Random();
        // Asking for 50 from a registry of 37 gives each protection once, never a duplicate.
        List<DivineProtection> rolledFromAll = ProtectionRegistry.rollUniqueProtections(50, random);
        assertEquals(37, rolledFromAll.size());
        assertEquals(37, new HashSet<>(rolledFromAll).size());
        List<DivineProtection> pool = List.of(CHILD_OF_WIND, SWORD_SAINT);
        // From a pool of two, asking for 5 gives both, and asking for 0 gives an empty list.
        assertEquals(Set.copyOf(pool), Set.copyOf(ProtectionRegistry.rollUniqueProtections(pool, 5, random)));
        assertTrue(ProtectionRegistry.rollUniqueProtections(pool, 0, random).isEmpty());
        int legendaryPicks = 0;
        // Sword Saint must win between 1 and 299 of 10000 single draws against Child of Wind, so
        // its weight is far below Child of Wind's but not zero.
        for (int i = 0; i < 10000; i++) if (ProtectionRegistry.rollUniqueProtections(pool, 1, random).get(0) == SWORD_SAINT) legendaryPicks++;
        assertTrue(legendaryPicks > 0 && legendaryPicks < 300, "" + legendaryPicks);
    }

    @Test
    void firstJoinRollsOnceAndLoginsClaimHeldUniques() {
        MinecraftServer server = TestHost.server();
        boolean sawOdLagna = false, sawNone = false, sawGranted = false;
        // Logins repeat, up to 3000, until all three outcomes have appeared: the trait, no grant,
        // and a grant without the trait.
        for (int i = 0; i < 3000 && !(sawOdLagna && sawNone && sawGranted); i++) {
            ServerPlayer player = server.login("Join" + i, 0);
            // Every login leaves the DivineProtectionsFirstJoin flag set in persistent data.
            assertTrue(player.getPersistentData().m_128471_("DivineProtectionsFirstJoin"));
            Set<ResourceLocation> held = protections(player).getProtections();
            boolean loved = held.contains(OD_LAGNA);
            // The trait is not counted among the granted protections; a player who receives it
            // also gets between 3 and 8 others.
            int grantedCount = held.size() - (loved ? 1 : 0);
            List<String> expected = new ArrayList<>();
            if (loved) {
                sawOdLagna = true;
                assertTrue(grantedCount >= 3 && grantedCount <= 8, "" + grantedCount);
                expected.add(text(FIRST_JOIN + "od_lagna_message"));
                expected.add(text(FIRST_JOIN + "granted_item", text("trait.divineprotections.loved_by_od_lagna.name")));
            }
            if (grantedCount == 0) {
                sawNone = true;
                expected.add(text(FIRST_JOIN + "none"));
            } else {
                // Only a grant without the trait counts toward sawGranted, so that case must turn
                // up on its own.
                sawGranted |= !loved;
                expected.add(text(FIRST_JOIN + "granted", grantedCount));
                expected.add(text(FIRST_JOIN + "footer"));
                for (ResourceLocation id : held) if (!id.equals(OD_LAGNA)) expected.add(text(FIRST_JOIN + "granted_item", text(ProtectionRegistry.get(id).getTranslationKey())));
            }
            List<String> received = new ArrayList<>(chat(player));
            // Both lists are sorted before comparing, because the order of the entry lines is not
            // fixed.
            Collections.sort(expected);
            Collections.sort(received);
            assertEquals(expected, received);
        }
        assertTrue(sawOdLagna && sawNone && sawGranted);

        MinecraftServer fresh = new MinecraftServer();
        ServerPlayer returning = fresh.login("Returning", 0);
        protections(returning).addProtection(SWORD_SAINT_ID);
        Set<ResourceLocation> before = Set.copyOf(protections(returning).getProtections());
        // Earlier chat is cleared first, so the empty check afterwards applies only to the login
        // event.
        returning.received.clear();
        assertFalse(GlobalBlessingData.get(fresh.overworld()).isClaimed(SWORD_SAINT_ID));
        // Logging in while holding Sword Saint marks it claimed in the level's global data,
        // without changing the player's protections or sending any message.
        post(new PlayerEvent.PlayerLoggedInEvent(returning));
        assertTrue(GlobalBlessingData.get(fresh.overworld()).isClaimed(SWORD_SAINT_ID));
        assertEquals(before, protections(returning).getProtections());
        assertTrue(returning.received.isEmpty());
    }

    @Test
    void firstJoinRollsFromThePoolWithoutTheOdLagnaTrait() {
        MinecraftServer server = TestHost.server();
        List<DivineProtection> registered = ProtectionRegistry.getAllProtections(), everyProtection = List.copyOf(registered);
        // With only Phoenix and the trait registered, a roll from the whole registry would hand
        // out the trait in about one of six single grants.
        registered.retainAll(List.of(PHOENIX, LOVED_BY_OD_LAGNA));
        try {
            for (int i = 0; i < 300; i++) {
                ServerPlayer player = server.login("Pool" + i, 0);
                boolean toldOfOdLagna = chat(player).contains(text(FIRST_JOIN + "od_lagna_message"));
                // A player holds the trait exactly when told of it, so the trait never arrives as
                // a plain entry of the roll.
                assertEquals(toldOfOdLagna, protections(player).hasProtection(OD_LAGNA));
            }
        } finally {
            registered.clear();
            registered.addAll(everyProtection);
        }
    }

    @Test
    void cloneKeepsProtectionsOnlineTicksAndFirstJoinFlag() {
        MinecraftServer server = TestHost.server();
        // Runs the clone for both values of the death flag; protections, DP_OnlineTicks and the
        // first-join flag carry over in each case.
        for (boolean death : new boolean[] {true, false}) {
            ServerPlayer original = TestHost.player("Clone" + death, 0, PHOENIX, FOG);
            original.getPersistentData().m_128356_("DP_OnlineTicks", 1234L);
            ServerPlayer renewed = new ServerPlayer(server.overworld(), original.name);
            post(new PlayerEvent.Clone(renewed, original, death));
            assertEquals(Set.of(PHOENIX.getId(), FOG.getId()), protections(renewed).getProtections());
            assertEquals(1234L, renewed.getPersistentData().m_128454_("DP_OnlineTicks"));
            assertTrue(renewed.getPersistentData().m_128471_("DivineProtectionsFirstJoin"));
        }
    }

    /** Brings the player to the end of a day online; true when the day's roll gave a protection. */
    static boolean endOfDay(ServerPlayer player) {
        player.received.clear();
        // 23999 ticks online means the next END tick completes the day, and the counter then
        // returns to 0.
        player.getPersistentData().m_128356_("DP_OnlineTicks", 23999);
        int heldBefore = protections(player).getProtections().size();
        TestHost.tick(player, TickEvent.Phase.END);
        assertEquals(0, player.getPersistentData().m_128454_("DP_OnlineTicks"));
        return protections(player).getProtections().size() > heldBefore;
    }

    static ServerPlayer holderOfAllButSwordSaint(MinecraftServer server, String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        ProtectionRegistry.getAll().forEach(protection -> protections(player).addProtection(protection.getId()));
        protections(player).removeProtection(SWORD_SAINT_ID);
        return player;
    }

    @Test
    void dailyBlessingRollsOncePerDayAndUniquesGoToOnePlayer() {
        TestHost.server();
        ServerPlayer player = TestHost.player("Daily", 0);
        // From 23998, a START tick adds nothing and an END tick adds one, reaching 23999; no roll
        // or message happens before the day is complete.
        player.getPersistentData().m_128356_("DP_OnlineTicks", 23998);
        TestHost.tick(player, TickEvent.Phase.START);
        TestHost.tick(player, TickEvent.Phase.END);
        assertEquals(23999, player.getPersistentData().m_128454_("DP_OnlineTicks"));
        assertTrue(player.received.isEmpty());
        int[] blessedDays = new int[2];
        for (int loved = 0; loved < 2; loved++) {
            for (int i = 0; i < 2000; i++) {
                // The set returned by getProtections is cleared directly, so every day's roll
                // starts from nothing, or from the trait alone.
                protections(player).getProtections().clear();
                if (loved == 1) protections(player).addProtection(OD_LAGNA);
                if (endOfDay(player)) {
                    blessedDays[loved]++;
                    // On a blessed day, the first chat line is the awaken message naming one of
                    // the held protections; any other day sends only the fail line.
                    String firstMessage = chat(player).get(0);
                    assertTrue(protections(player).getProtections().stream()
                            .anyMatch(id -> firstMessage.equals(text(DAILY_BLESSING + "awaken", text(ProtectionRegistry.get(id).getTranslationKey())))), firstMessage);
                } else assertEquals(List.of(text(DAILY_BLESSING + "fail")), chat(player));
            }
        }
        // Out of 2000 days, those without the trait must be blessed 41 to 219 times, and those
        // with the trait 551 to 849 times.
        assertTrue(blessedDays[0] > 40 && blessedDays[0] < 220, "" + blessedDays[0]);
        assertTrue(blessedDays[1] > 550 && blessedDays[1] < 850, "" + blessedDays[1]);

        MinecraftServer fresh = new MinecraftServer();
        GlobalBlessingData global = GlobalBlessingData.get(fresh.overworld());
        // With everything but Sword Saint held, a blessing can only add Sword Saint, so it stays
        // unclaimed until the first player's blessed day.
        ServerPlayer first = holderOfAllButSwordSaint(fresh, "DailyFirst"), second = holderOfAllButSwordSaint(fresh, "DailySecond");
        for (int i = 0; i < 100 && !endOfDay(first); i++) assertFalse(global.isClaimed(SWORD_SAINT_ID));
        assertTrue(protections(first).hasProtection(SWORD_SAINT_ID));
        assertTrue(global.isClaimed(SWORD_SAINT_ID));
        // Once claimed, it never goes to the second player: 100 days bring no blessing at all.
        for (int i = 0; i < 100; i++) assertFalse(endOfDay(second));
        assertFalse(protections(second).hasProtection(SWORD_SAINT_ID));

        // The claims are saved to a tag by m_7176_ and loaded back; the claimed id stays claimed
        // and an unclaimed one stays unclaimed.
        CompoundTag tag = global.m_7176_(new CompoundTag());
        assertTrue(GlobalBlessingData.load(tag).isClaimed(SWORD_SAINT_ID));
        assertFalse(GlobalBlessingData.load(tag).isClaimed(PHOENIX.getId()));
    }
}
