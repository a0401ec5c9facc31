package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.*;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.*;
import static net.minecraft.world.damagesource.DamageTypes.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraftforge.event.TickEvent.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telnotia.divineprotections.api.DivineProtection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.*;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CombatTest {

    @BeforeAll
    static void load() {
        server();
    }

    static ServerPlayer p(String name, DivineProtection... d) {
        return player(name, 0, d);
    }

    static DamageSource by(ResourceKey<DamageType> k, Entity e) {
        return new DamageSource(k, e, e);
    }

    static boolean hurt(LivingEntity v, DamageSource s) {
        return post(new LivingHurtEvent(v, s, 5));
    }

    static float hit(LivingEntity v, DamageSource s, float a) {
        LivingHurtEvent e = new LivingHurtEvent(v, s, a);
        post(e);
        return e.getAmount();
    }

    static float dmg(LivingEntity v, DamageSource s, float a) {
        LivingDamageEvent e = new LivingDamageEvent(v, s, a);
        post(e);
        return e.getAmount();
    }

    static boolean cut(ServerPlayer p, ResourceKey<DamageType> k) {
        return post(new LivingDamageEvent(p, by(k, null), 1));
    }

    static boolean eff(ServerPlayer p, MobEffect e) {
        return p.m_7292_(new MobEffectInstance(e, 100, 0, false, false, true));
    }

    static boolean has(ServerPlayer p, DivineProtection d) {
        return caps(p).hasProtection(d.getId());
    }

    static Guardian g(Entity at, double dx, double dz) {
        Guardian g = new Guardian(at.m_9236_());
        g.setPos(at.m_20185_() + dx, at.m_20186_(), at.m_20189_() + dz);
        at.m_9236_().m_7967_(g);
        return g;
    }

    static ThrownTrident tri(Entity at, double dx, double dy, double dz, Entity owner) {
        ThrownTrident t = new ThrownTrident(at.m_9236_());
        t.setOwner(owner);
        t.setPos(at.m_20185_() + dx, at.m_20186_() + dy, at.m_20189_() + dz);
        t.m_20334_(2, 0.1, -1);
        at.m_9236_().m_7967_(t);
        return t;
    }

    static void mot(Entity e, double x, double y, double z) {
        assertEquals(x, e.m_20184_().f_82479_, 1e-6);
        assertEquals(y, e.m_20184_().f_82480_, 1e-6);
        assertEquals(z, e.m_20184_().f_82481_, 1e-6);
    }

    @Test
    void phoenixCancelsDeathOrLethalHitOnceAndRestoresThePlayer() {
        ServerPlayer a = p("PhxDeath", PHOENIX), b = p("PhxHit", PHOENIX), n = p("PhxNone");
        DamageSource s = by(GENERIC, null);
        for (ServerPlayer q : List.of(a, b, n)) {
            q.m_21153_(5);
            eff(q, f_19596_);
        }
        assertTrue(post(new LivingDeathEvent(a, s)));
        assertEquals(4, dmg(b, s, 4));
        assertTrue(has(b, PHOENIX));
        LivingDamageEvent e = new LivingDamageEvent(b, s, 5);
        assertTrue(post(e));
        assertEquals(0, e.getAmount());
        for (ServerPlayer q : List.of(a, b)) {
            assertEquals(20, q.m_21223_());
            assertNull(q.m_21124_(f_19596_));
            assertEquals(60, q.f_19802_);
            assertFalse(has(q, PHOENIX));
            assertEquals(List.of(text("text.divineprotections.phoenix_restored")), chat(q));
        }
        assertFalse(post(new LivingDeathEvent(a, s)));
        assertFalse(post(new LivingDeathEvent(n, s)));
        assertEquals(5, dmg(n, s, 5));
        assertEquals(5, n.m_21223_());
        assertNotNull(n.m_21124_(f_19596_));
    }

    @Test
    void phoenixNextRestoresPhoenixOncePerDayOrAtOnceForAHolderOfAll() {
        ServerLevel l = server().overworld();
        ServerPlayer h = p("NextH", PHOENIX_NEXT), n = p("NextN");
        l.setDayTime(50000);
        h.f_19797_ = 30;
        tick(h, END);
        h.f_19797_ = 40;
        tick(h, START);
        assertFalse(has(h, PHOENIX));
        tick(h, END);
        tick(n, END);
        assertTrue(has(h, PHOENIX));
        assertFalse(has(n, PHOENIX));
        assertEquals(List.of(text("events.divineprotections.phoenix_next.restored_daily")), chat(h));
        caps(h).removeProtection(PHOENIX.getId());
        l.setDayTime(71999);
        tick(h, END);
        assertFalse(has(h, PHOENIX));
        l.setDayTime(72000);
        tick(h, END);
        assertTrue(has(h, PHOENIX));
        assertEquals(2, chat(h).size());
        caps(h).removeProtection(PHOENIX.getId());
        for (DivineProtection d : getAllProtections()) if (d != PHOENIX) caps(h).addProtection(d.getId());
        tick(h, END);
        assertTrue(has(h, PHOENIX));
        assertTrue(chat(h).contains(text("events.divineprotections.phoenix_next.restored_reinhard")));
    }

    @Test
    void swordSaintParriesNearbyMeleeAndMultipliesItsOwnHits() {
        ServerPlayer h = p("SaintH", SWORD_SAINT), n = p("SaintN");
        ItemStack sword = new ItemStack(new SwordItem("iron_sword", 250));
        h.setMainHandItem(sword);
        n.setMainHandItem(sword);
        Guardian g = g(h, 4, 0), far = g(h, 4.5, 0), gn = g(n, 2, 0);
        assertTrue(hurt(h, by(MOB_ATTACK, g)));
        mot(g, 1.4, 0, 0);
        assertFalse(hurt(h, by(MOB_ATTACK, far)));
        assertFalse(hurt(h, new DamageSource(ARROW, new ThrownTrident(h.m_9236_()), g)));
        assertFalse(hurt(n, by(MOB_ATTACK, gn)));
        mot(gn, 0, 0, 0);
        assertEquals(49, dmg(g, by(PLAYER_ATTACK, h), 7));
        assertEquals(7, dmg(g, by(PLAYER_ATTACK, n), 7));
        assertFalse(post(new AttackEntityEvent(h, g)));
        h.setMainHandItem(new ItemStack(Items.f_42398_));
        assertTrue(hurt(h, by(MOB_ATTACK, g)));
        assertEquals(91, dmg(g, by(PLAYER_ATTACK, h), 5));
        h.setMainHandItem(new ItemStack(new PickaxeItem("iron_pickaxe", 250)));
        assertFalse(hurt(h, by(MOB_ATTACK, g)));
        assertEquals(7, dmg(g, by(PLAYER_ATTACK, h), 7));
    }

    @Test
    void projectileEvasionTurnsBackOthersProjectilesNearby() {
        ServerPlayer h = p("EvadeH", PROJECTILE_EVASION), n = p("EvadeN");
        ThrownTrident other = tri(h, 3, 0, 0, n), own = tri(h, -3, 0, 0, h), far = tri(h, 6, 0, 0, n), nt = tri(n, 1, 0, 0, h);
        tick(h, END);
        tick(h, START);
        tick(n, END);
        mot(other, -1, 0.3, 0.5);
        for (ThrownTrident t : List.of(own, far, nt)) mot(t, 2, 0.1, -1);
    }

    @Test
    void projectileStrikingAimsNewProjectilesAtTheTargetNearestTheLook() {
        ServerPlayer h = p("StrikeH", PROJECTILE_STRIKING), h2 = p("StrikeH2", PROJECTILE_STRIKING), n = p("StrikeN");
        for (ServerPlayer q : List.of(h, h2)) {
            g(q, 3, 0);
            g(q, 0, -2);
        }
        g(h, 0, 20);
        g(h, 3, 10);
        g(n, 0, 20);
        mot(tri(h, 2, 0.85F * 0.85F, 20, h), -4, 0, 0);
        mot(tri(h2, 0, 1, 0, h2), 2, 0.1, -1);
        mot(tri(n, 0, 1, 0, n), 2, 0.1, -1);
    }

    @Test
    void effectProtectionsDenyTheirEffectsAndDamage() {
        MobEffect harm = new MobEffect(false);
        ServerPlayer poi = p("Poison", POISON_NULLIFICATION), mal = p("Malign", ANTI_MALIGNANCE), mag = p("AntiMagic", ANTI_MAGIC),
                wind = p("Wind", CHILD_OF_WIND), n = p("NoEffects");
        assertFalse(eff(poi, f_19614_));
        assertTrue(eff(poi, f_19615_));
        assertFalse(eff(mal, f_19615_));
        assertTrue(eff(mal, f_19614_));
        assertTrue(cut(mal, f_268493_));
        assertFalse(cut(mal, f_268515_));
        assertFalse(eff(mag, harm));
        for (MobEffect e : List.of(f_19596_, f_19612_, f_19604_, f_19614_, f_19615_)) assertTrue(eff(mag, e));
        for (ResourceKey<DamageType> k : List.of(f_268515_, f_268530_, INDIRECT_MAGIC)) {
            assertTrue(cut(mag, k));
            assertFalse(cut(n, k));
        }
        assertFalse(cut(mag, f_268493_));
        assertFalse(cut(mag, GENERIC));
        assertFalse(cut(n, f_268493_));
        assertFalse(eff(wind, f_19612_));
        assertFalse(eff(wind, f_19604_));
        assertTrue(eff(wind, harm));
        for (MobEffect e : List.of(harm, f_19612_, f_19604_, f_19614_, f_19615_)) assertTrue(eff(n, e));
    }

    @Test
    void fireAndWaterResilienceCutTheirDamageToAFifth() {
        ServerPlayer f = p("FireRes", FIRE_RESILIENCE), w = p("WaterRes", WATER_RESILIENCE), b = p("BothRes", FIRE_RESILIENCE, WATER_RESILIENCE), n = p("NoRes");
        Guardian g = new Guardian(f.m_9236_());
        for (ResourceKey<DamageType> k : List.of(f_268631_, f_268468_, f_268546_, f_268434_)) {
            assertEquals(2, dmg(f, by(k, null), 10), 1e-5);
            assertEquals(10, dmg(w, by(k, null), 10));
            assertEquals(10, dmg(n, by(k, null), 10));
        }
        for (DamageSource s : List.of(by(f_268722_, null), by(f_268714_, null), by(MOB_ATTACK, g), by(MOB_ATTACK, new ElderGuardian(f.m_9236_())),
                new DamageSource(GENERIC, new ThrownTrident(f.m_9236_()), null))) {
            assertEquals(2, dmg(w, s, 10), 1e-5);
            assertEquals(10, dmg(f, s, 10));
            assertEquals(10, dmg(n, s, 10));
        }
        assertEquals(0.4, dmg(b, by(f_268631_, g), 10), 1e-5);
        assertEquals(10, dmg(b, by(GENERIC, null), 10));
    }

    @Test
    void unarmedWeaponGodAndSheddingBloodRaiseTheHolderHitsInOrder() {
        ServerPlayer u = p("Unarmed", UNARMED_COMBAT), w = p("WeaponGod", WEAPON_GOD), s = p("Shedding", SHEDDING_BLOOD),
                all = p("AllThree", UNARMED_COMBAT, WEAPON_GOD, SHEDDING_BLOOD), n = p("NoBonus");
        Guardian g = g(u, 2, 0);
        ThrownTrident t = new ThrownTrident(u.m_9236_());
        assertEquals(9, hit(g, by(PLAYER_ATTACK, u), 5));
        mot(g, 1.5, 0, 0);
        assertEquals(5, hit(g, by(PLAYER_ATTACK, w), 5));
        assertEquals(10, hit(g, new DamageSource(ARROW, t, w), 5));
        assertEquals(4, hit(g, by(PLAYER_ATTACK, s), 4));
        s.m_21153_(10);
        assertEquals(7, hit(g, by(PLAYER_ATTACK, s), 4));
        all.m_21153_(10);
        assertEquals(31.5, hit(g, new DamageSource(ARROW, t, all), 5), 1e-4);
        assertEquals(5, hit(g, new DamageSource(ARROW, t, n), 5));
        ItemStack ws = new ItemStack(new SwordItem("iron_sword", 250)), ns = ws.m_41777_();
        ws.m_41721_(200);
        ns.m_41721_(200);
        w.setMainHandItem(ws);
        n.setMainHandItem(ns);
        u.setMainHandItem(ns);
        assertEquals(5, hit(g, by(PLAYER_ATTACK, u), 5));
        for (int i = 0; i < 150; i++) {
            assertEquals(10, hit(g, by(PLAYER_ATTACK, w), 5));
            assertEquals(5, hit(g, by(PLAYER_ATTACK, n), 5));
        }
        int repaired = 200 - ws.m_41773_();
        assertTrue(repaired >= 30 && repaired <= 120, "" + repaired);
        assertEquals(200, ns.m_41773_());
    }

    @Test
    void initiativeBlocksTheFirstHitTakenAndBoostsTheFirstDealtPerWindow() {
        ServerLevel l = server().overworld();
        ServerPlayer d = p("InitDef", INITIATIVE), a = p("InitAtk", INITIATIVE), n = p("InitNone");
        Guardian g = new Guardian(l);
        l.setGameTime(10000);
        assertTrue(hurt(d, by(MOB_ATTACK, g)));
        assertFalse(hurt(d, by(MOB_ATTACK, g)));
        l.setGameTime(10200);
        assertFalse(hurt(d, by(MOB_ATTACK, g)));
        l.setGameTime(10401);
        assertTrue(hurt(d, by(MOB_ATTACK, g)));
        assertEquals(6, hit(g, by(PLAYER_ATTACK, a), 4));
        assertEquals(4, hit(g, by(PLAYER_ATTACK, a), 4));
        assertFalse(hurt(a, by(MOB_ATTACK, g)));
        l.setGameTime(10602);
        assertEquals(6, hit(g, by(PLAYER_ATTACK, a), 4));
        assertFalse(hurt(n, by(MOB_ATTACK, g)));
        assertEquals(4, hit(g, by(PLAYER_ATTACK, n), 4));
    }

    @Test
    void firstSightBlocksEachNewAttackOnceAndSecondSightDodgesKnownOnesAtRandom() {
        ServerPlayer f = p("FirstSight", FIRST_SIGHT), s = p("SecondSight", SECOND_SIGHT), n = p("NoSight");
        Guardian g = new Guardian(f.m_9236_());
        assertTrue(hurt(f, by(MOB_ATTACK, g)));
        assertFalse(hurt(f, by(MOB_ATTACK, g)));
        assertTrue(hurt(f, by(GENERIC, g)));
        assertTrue(hurt(f, by(MOB_ATTACK, new ElderGuardian(f.m_9236_()))));
        assertFalse(hurt(f, by(GENERIC, null)));
        assertEquals("[minecraft:guardian|mob][minecraft:guardian|generic][minecraft:elder_guardian|mob]", f.getPersistentData().m_128461_("DP_KnownAttacks"));
        assertFalse(hurt(s, by(MOB_ATTACK, g)));
        Set<Boolean> seen = new HashSet<>();
        for (int i = 0; i < 60; i++) seen.add(hurt(s, by(MOB_ATTACK, g)));
        assertEquals(2, seen.size());
        assertFalse(hurt(n, by(MOB_ATTACK, g)));
        assertEquals("", n.getPersistentData().m_128461_("DP_KnownAttacks"));
    }

    @Test
    void lightningCloudAndSandplayGiveImmunityToTheirDamage() {
        ServerPlayer c = p("Cloud", LIGHTNING_CLOUD), s = p("Sand", SANDPLAY), n = p("NoImmunity");
        List<ResourceKey<DamageType>> sand = List.of(IN_WALL, FALLING_BLOCK, FREEZE);
        assertTrue(post(new LivingAttackEvent(c, by(LIGHTNING_BOLT, null), 1)));
        assertFalse(post(new LivingAttackEvent(s, by(LIGHTNING_BOLT, null), 1)));
        assertFalse(post(new LivingAttackEvent(n, by(LIGHTNING_BOLT, null), 1)));
        for (ResourceKey<DamageType> k : sand) {
            assertTrue(post(new LivingAttackEvent(s, by(k, null), 1)));
            assertFalse(post(new LivingAttackEvent(c, by(k, null), 1)));
            assertFalse(post(new LivingAttackEvent(n, by(k, null), 1)));
        }
        assertFalse(post(new LivingAttackEvent(s, by(GENERIC, null), 1)));
    }
}
