/*
 * Drives the mod's protection handlers by posting Forge events and player ticks on the shared
 * TestHost server, and checks each protection against a player who lacks it. The helpers build
 * players with chosen protections, damage sources, and guardians or tridents spawned at offsets
 * from an entity. The event helpers return either what post returned, which the tests treat as the
 * event being cancelled, or the amount the event holds after every handler has run. Each test
 * gives its players names that no other test uses, and most tests also sort their cases into
 * players of their own.
 */
package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.chat;
import static com.telnotia.divineprotections.TestHost.player;
import static com.telnotia.divineprotections.TestHost.post;
import static com.telnotia.divineprotections.TestHost.protections;
import static com.telnotia.divineprotections.TestHost.text;
import static com.telnotia.divineprotections.TestHost.tick;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.ANTI_MAGIC;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.ANTI_MALIGNANCE;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.CHILD_OF_WIND;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.FIRE_RESILIENCE;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.FIRST_SIGHT;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.INITIATIVE;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.LIGHTNING_CLOUD;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.PHOENIX;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.PHOENIX_NEXT;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.POISON_NULLIFICATION;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.PROJECTILE_EVASION;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.PROJECTILE_STRIKING;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SANDPLAY;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SECOND_SIGHT;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SHEDDING_BLOOD;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.SWORD_SAINT;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.UNARMED_COMBAT;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.WATER_RESILIENCE;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.WEAPON_GOD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CombatTest {

    /**
     * Obtains the TestHost server once, before any test builds players, levels or events.
     */
    @BeforeAll
    static void load() {
        TestHost.server();
    }

    /**
     * Passes permission level 0, so these players are ordinary; the list of granted protections
     * may be empty, giving the comparison player each test needs.
     */
    static ServerPlayer playerWith(String name, DivineProtection... granted) {
        return player(name, 0, granted);
    }

    /**
     * Makes the causer both the direct and the causing entity, as in a melee hit; a null causer
     * gives a source with no entity, used for generic, fire and drowning damage.
     */
    static DamageSource source(ResourceKey<DamageType> type, Entity causer) {
        return new DamageSource(type, causer, causer);
    }

    /**
     * The amount is fixed at 5 because only cancellation is checked here, not the amount left
     * over.
     */
    static boolean hurtCancelled(LivingEntity victim, DamageSource source) {
        return post(new LivingHurtEvent(victim, source, 5));
    }

    /**
     * Reads the amount back after posting, so a handler's raise or cut shows up directly; for
     * example, Unarmed turns 5 into 9 further down.
     */
    static float hurtAmount(LivingEntity victim, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(victim, source, amount);
        post(event);
        return event.getAmount();
    }

    /**
     * Same as hurtAmount, but for the later damage event, where Phoenix, the Sword Saint
     * multiplier and the resilience cuts are checked.
     */
    static float damageAmount(LivingEntity victim, DamageSource source, float amount) {
        LivingDamageEvent event = new LivingDamageEvent(victim, source, amount);
        post(event);
        return event.getAmount();
    }

    /**
     * The source has no entity, so only the damage type decides whether a handler cancels it.
     */
    static boolean damageCancelled(ServerPlayer victim, ResourceKey<DamageType> type) {
        return post(new LivingDamageEvent(victim, source(type, null), 1));
    }

    /**
     * Applies a 100-tick, level-0 instance through m_7292_ and returns its boolean; the tests
     * expect false when a protection denies the effect.
     */
    static boolean effectApplied(ServerPlayer player, MobEffect effect) {
        return player.m_7292_(new MobEffectInstance(effect, 100, 0, false, false, true));
    }

    static boolean holds(ServerPlayer player, DivineProtection protection) {
        return protections(player).hasProtection(protection.getId());
    }

    /**
     * The guardian is added to the level at the entity's height, dx and dz blocks away, so that
     * handlers that search the level around a player can find it.
     */
    static Guardian guardianNear(Entity near, double dx, double dz) {
        Guardian guardian = new Guardian(near.m_9236_());
        guardian.setPos(near.m_20185_() + dx, near.m_20186_(), near.m_20189_() + dz);
        near.m_9236_().m_7967_(guardian);
        return guardian;
    }

    /**
     * Every trident starts with motion (2, 0.1, -1), so a test that finds that motion unchanged
     * knows no handler redirected it.
     */
    static ThrownTrident tridentNear(Entity near, double dx, double dy, double dz, Entity owner) {
        ThrownTrident trident = new ThrownTrident(near.m_9236_());
        trident.setOwner(owner);
        trident.setPos(near.m_20185_() + dx, near.m_20186_() + dy, near.m_20189_() + dz);
        trident.m_20334_(2, 0.1, -1);
        near.m_9236_().m_7967_(trident);
        return trident;
    }

    /**
     * Each component is checked separately with a tolerance of 1e-6.
     */
    static void assertMotion(Entity entity, double x, double y, double z) {
        assertEquals(x, entity.m_20184_().f_82479_, 1e-6);
        assertEquals(y, entity.m_20184_().f_82480_, 1e-6);
        assertEquals(z, entity.m_20184_().f_82481_, 1e-6);
    }

    /**
     * Phoenix saves a player either from a death event or from a damage event whose amount reaches
     * the player's health; a hit below that passes through untouched and Phoenix stays.
     */
    @Test
    void phoenixCancelsDeathOrLethalHitOnceAndRestoresThePlayer() {
        ServerPlayer dying = playerWith("PhxDeath", PHOENIX), struck = playerWith("PhxHit", PHOENIX), withoutPhoenix = playerWith("PhxNone");
        DamageSource generic = source(DamageTypes.GENERIC, null);
        for (ServerPlayer player : List.of(dying, struck, withoutPhoenix)) {
            // Health 5 makes a hit of 5 lethal and a hit of 4 not; effect f_19596_ is applied so
            // that the restore can be seen to remove it.
            player.m_21153_(5);
            effectApplied(player, MobEffects.f_19596_);
        }
        assertTrue(post(new LivingDeathEvent(dying)));
        assertEquals(4, damageAmount(struck, generic, 4));
        assertTrue(holds(struck, PHOENIX));
        // The lethal hit is cancelled, and its amount is also set to 0.
        LivingDamageEvent lethal = new LivingDamageEvent(struck, generic, 5);
        assertTrue(post(lethal));
        assertEquals(0, lethal.getAmount());
        // Both kinds of save leave the same state: health 20, effect f_19596_ removed, f_19802_ at
        // 60, Phoenix spent, and one chat line.
        for (ServerPlayer restored : List.of(dying, struck)) {
            assertEquals(20, restored.m_21223_());
            assertNull(restored.m_21124_(MobEffects.f_19596_));
            assertEquals(60, restored.f_19802_);
            assertFalse(holds(restored, PHOENIX));
            assertEquals(List.of(text("text.divineprotections.phoenix_restored")), chat(restored));
        }
        // With Phoenix spent, a second death goes through; the player who never had Phoenix keeps
        // the full hit, its health and its effect.
        assertFalse(post(new LivingDeathEvent(dying)));
        assertFalse(post(new LivingDeathEvent(withoutPhoenix)));
        assertEquals(5, damageAmount(withoutPhoenix, generic, 5));
        assertEquals(5, withoutPhoenix.m_21223_());
        assertNotNull(withoutPhoenix.m_21124_(MobEffects.f_19596_));
    }

    /**
     * Phoenix Next regrants a spent Phoenix on END ticks, at most once per in-game day, unless the
     * player holds every other protection.
     */
    @Test
    void phoenixNextRestoresPhoenixOncePerDayOrAtOnceForAHolderOfAll() {
        ServerLevel level = TestHost.server().overworld();
        ServerPlayer holder = playerWith("NextH", PHOENIX_NEXT), withoutNext = playerWith("NextN");
        level.setDayTime(50000);
        // With f_19797_ at 30 the END tick grants nothing, and a START tick at 40 grants nothing
        // either; only the END tick at 40 restores Phoenix.
        holder.f_19797_ = 30;
        tick(holder, TickEvent.Phase.END);
        holder.f_19797_ = 40;
        tick(holder, TickEvent.Phase.START);
        assertFalse(holds(holder, PHOENIX));
        tick(holder, TickEvent.Phase.END);
        tick(withoutNext, TickEvent.Phase.END);
        assertTrue(holds(holder, PHOENIX));
        assertFalse(holds(withoutNext, PHOENIX));
        assertEquals(List.of(text("events.divineprotections.phoenix_next.restored_daily")), chat(holder));
        protections(holder).removeProtection(PHOENIX.getId());
        // Day times 50000 and 71999 both fall in the same 24000-tick day, so no second restore
        // happens; 72000 starts the next day and restores again.
        level.setDayTime(71999);
        tick(holder, TickEvent.Phase.END);
        assertFalse(holds(holder, PHOENIX));
        level.setDayTime(72000);
        tick(holder, TickEvent.Phase.END);
        assertTrue(holds(holder, PHOENIX));
        assertEquals(2, chat(holder).size());
        protections(holder).removeProtection(PHOENIX.getId());
        // Holding every other registered protection makes the next END tick restore Phoenix at
        // once, on a day it was already restored, with the restored_reinhard message.
        for (DivineProtection protection : ProtectionRegistry.getAllProtections()) if (protection != PHOENIX) protections(holder).addProtection(protection.getId());
        tick(holder, TickEvent.Phase.END);
        assertTrue(holds(holder, PHOENIX));
        assertTrue(chat(holder).contains(text("events.divineprotections.phoenix_next.restored_reinhard")));
    }

    /**
     * Sword Saint needs a suitable item in the main hand: with a sword it parries nearby melee,
     * multiplies its own hits and marks each attack with a particle.
     */
    @Test
    void swordSaintParriesNearbyMeleeMultipliesItsOwnHitsAndMarksItsAttacks() {
        ServerPlayer saint = playerWith("SaintH", SWORD_SAINT), withoutSaint = playerWith("SaintN");
        ItemStack sword = new ItemStack(new SwordItem("iron_sword", 250));
        saint.setMainHandItem(sword);
        withoutSaint.setMainHandItem(sword);
        // Guardians 4 and 4.5 blocks east bracket the parry reach; the nearer one is parried and
        // pushed 1.4 east, away from the saint, and the farther one is not.
        Guardian near = guardianNear(saint, 4, 0), far = guardianNear(saint, 4.5, 0), nearOther = guardianNear(withoutSaint, 2, 0);
        assertTrue(hurtCancelled(saint, source(DamageTypes.MOB_ATTACK, near)));
        assertMotion(near, 1.4, 0, 0);
        assertFalse(hurtCancelled(saint, source(DamageTypes.MOB_ATTACK, far)));
        // A source whose direct entity is a trident counts as a projectile and is not parried,
        // even though the nearby guardian caused it.
        assertFalse(hurtCancelled(saint, new DamageSource(DamageTypes.ARROW, new ThrownTrident(saint.m_9236_()), near)));
        assertFalse(hurtCancelled(withoutSaint, source(DamageTypes.MOB_ATTACK, nearOther)));
        assertMotion(nearOther, 0, 0, 0);
        // The saint's sword hits are multiplied by 7, so 7 becomes 49; the same hit from the
        // player without the protection stays 7.
        assertEquals(49, damageAmount(near, source(DamageTypes.PLAYER_ATTACK, saint), 7));
        assertEquals(7, damageAmount(near, source(DamageTypes.PLAYER_ATTACK, withoutSaint), 7));

        // Each attack of the saint's sends one particle 3 blocks along its look, here east.
        ServerLevel level = saint.m_284548_();
        // Yaw -90 points the look along +x, so the expected particle is at the eye position plus
        // (3, 0, 0).
        saint.setRot(-90, 0);
        // Clearing the recorded particles lets the size check count only the two attacks that
        // follow; the attack of the player without the protection adds none.
        level.sentParticles.clear();
        post(new AttackEntityEvent(saint));
        post(new AttackEntityEvent(withoutSaint));
        assertEquals(1, level.sentParticles.size());
        assertSame(ParticleTypes.f_123766_, level.sentParticles.get(0).type());
        assertEquals(0, level.sentParticles.get(0).position().m_82554_(saint.m_146892_().m_82520_(3, 0, 0)), 1e-9);

        // With item f_42398_ in hand, the parry and the raise still work, and the hit of 5 comes
        // out as 91.
        saint.setMainHandItem(new ItemStack(Items.f_42398_));
        assertTrue(hurtCancelled(saint, source(DamageTypes.MOB_ATTACK, near)));
        assertEquals(91, damageAmount(near, source(DamageTypes.PLAYER_ATTACK, saint), 5));
        // A pickaxe turns off all three behaviours: no parry, the hit stays 7, and an attack sends
        // no particle.
        saint.setMainHandItem(new ItemStack(new PickaxeItem("iron_pickaxe", 250)));
        assertFalse(hurtCancelled(saint, source(DamageTypes.MOB_ATTACK, near)));
        assertEquals(7, damageAmount(near, source(DamageTypes.PLAYER_ATTACK, saint), 7));
        level.sentParticles.clear();
        post(new AttackEntityEvent(saint));
        assertTrue(level.sentParticles.isEmpty());
    }

    /**
     * Projectile Evasion acts on END ticks, on projectiles owned by others within a short radius
     * of the holder.
     */
    @Test
    void projectileEvasionTurnsBackOthersProjectilesNearby() {
        ServerPlayer evader = playerWith("EvadeH", PROJECTILE_EVASION), withoutEvasion = playerWith("EvadeN");
        ThrownTrident othersNear = tridentNear(evader, 3, 0, 0, withoutEvasion), ownNear = tridentNear(evader, -3, 0, 0, evader),
                othersFar = tridentNear(evader, 6, 0, 0, withoutEvasion), nearNonHolder = tridentNear(withoutEvasion, 1, 0, 0, evader);
        // The START tick and the tick of the player without the protection must leave every
        // trident alone, so only the holder's END tick can change one.
        tick(evader, TickEvent.Phase.END);
        tick(evader, TickEvent.Phase.START);
        tick(withoutEvasion, TickEvent.Phase.END);
        // Only the other player's trident 3 blocks away is turned back; the holder's own trident,
        // the one 6 blocks away, and the one beside the player without the protection all keep
        // their starting motion.
        assertMotion(othersNear, -1, 0.3, 0.5);
        for (ThrownTrident untouched : List.of(ownNear, othersFar, nearNonHolder)) assertMotion(untouched, 2, 0.1, -1);
    }

    /**
     * Projectile Striking redirects a new projectile toward the guardian nearest the striker's
     * line of sight.
     */
    @Test
    void projectileStrikingAimsNewProjectilesAtTheTargetNearestTheLook() {
        ServerPlayer striker = playerWith("StrikeH", PROJECTILE_STRIKING), strikerWithoutTargetAhead = playerWith("StrikeH2", PROJECTILE_STRIKING),
                withoutStriking = playerWith("StrikeN");
        // Guardians east and north of a striker are not taken as targets, so the second striker,
        // which has only those two, keeps its trident's motion.
        for (ServerPlayer player : List.of(striker, strikerWithoutTargetAhead)) {
            guardianNear(player, 3, 0);
            guardianNear(player, 0, -2);
        }
        // For the first striker, guardians at z+20 and z+10 lie ahead; the one at (0, 20) sits on
        // the line through the striker, while the one at (3, 10) is 3 blocks off it.
        guardianNear(striker, 0, 20);
        guardianNear(striker, 3, 10);
        guardianNear(withoutStriking, 0, 20);
        // The trident starts 2 blocks east of the guardian at (0, 20) and is raised 0.85F*0.85F;
        // its new motion (-4, 0, 0) heads due west, straight at that guardian.
        assertMotion(tridentNear(striker, 2, 0.85F * 0.85F, 20, striker), -4, 0, 0);
        assertMotion(tridentNear(strikerWithoutTargetAhead, 0, 1, 0, strikerWithoutTargetAhead), 2, 0.1, -1);
        assertMotion(tridentNear(withoutStriking, 0, 1, 0, withoutStriking), 2, 0.1, -1);
    }

    /**
     * Each effect protection denies its own effects or damage types and lets the others through;
     * the player without any protection receives every effect.
     */
    @Test
    void effectProtectionsDenyTheirEffectsAndDamage() {
        MobEffect harmful = new MobEffect(false);
        ServerPlayer poisonNullifier = playerWith("Poison", POISON_NULLIFICATION), antiMalignant = playerWith("Malign", ANTI_MALIGNANCE),
                antiMagic = playerWith("AntiMagic", ANTI_MAGIC), childOfWind = playerWith("Wind", CHILD_OF_WIND), withoutProtection = playerWith("NoEffects");
        // Poison Nullification and Anti-Malignance split effects f_19614_ and f_19615_ between
        // them, each denying one and allowing the other.
        assertFalse(effectApplied(poisonNullifier, MobEffects.f_19614_));
        assertTrue(effectApplied(poisonNullifier, MobEffects.f_19615_));
        assertFalse(effectApplied(antiMalignant, MobEffects.f_19615_));
        assertTrue(effectApplied(antiMalignant, MobEffects.f_19614_));
        // Anti-Malignance also cancels damage type f_268493_, but not f_268515_.
        assertTrue(damageCancelled(antiMalignant, DamageTypes.f_268493_));
        assertFalse(damageCancelled(antiMalignant, DamageTypes.f_268515_));
        // Anti-Magic denies harmful effects other than the four left to other protections.
        assertFalse(effectApplied(antiMagic, harmful));
        assertTrue(effectApplied(antiMagic, MobEffects.f_19596_));
        assertTrue(effectApplied(antiMagic, MobEffects.f_19612_));
        // Anti-Magic cancels damage type f_268515_ only; f_268493_ and generic damage pass, and
        // the player without any protection is never cancelled.
        assertTrue(damageCancelled(antiMagic, DamageTypes.f_268515_));
        assertFalse(damageCancelled(withoutProtection, DamageTypes.f_268515_));
        assertFalse(damageCancelled(antiMagic, DamageTypes.f_268493_));
        assertFalse(damageCancelled(antiMagic, DamageTypes.GENERIC));
        assertFalse(damageCancelled(withoutProtection, DamageTypes.f_268493_));
        // Child of Wind denies f_19612_ and f_19604_, but accepts the harmful effect that
        // Anti-Magic denies.
        assertFalse(effectApplied(childOfWind, MobEffects.f_19612_));
        assertFalse(effectApplied(childOfWind, MobEffects.f_19604_));
        assertTrue(effectApplied(childOfWind, harmful));
        for (MobEffect effect : List.of(harmful, MobEffects.f_19612_, MobEffects.f_19614_, MobEffects.f_19615_)) assertTrue(effectApplied(withoutProtection, effect));
    }

    /**
     * Damage type f_268631_ counts as fire and f_268722_ as water; each resilience cuts only its
     * own kind, 10 to 2.
     */
    @Test
    void fireAndWaterResilienceCutTheirDamageToAFifth() {
        ServerPlayer fireResilient = playerWith("FireRes", FIRE_RESILIENCE), waterResilient = playerWith("WaterRes", WATER_RESILIENCE),
                bothResilient = playerWith("BothRes", FIRE_RESILIENCE, WATER_RESILIENCE), withoutResilience = playerWith("NoRes");
        DamageSource inFire = source(DamageTypes.f_268631_, null), drowning = source(DamageTypes.f_268722_, null);
        assertEquals(2, damageAmount(fireResilient, inFire, 10), 1e-5);
        assertEquals(10, damageAmount(waterResilient, inFire, 10));
        assertEquals(10, damageAmount(withoutResilience, inFire, 10));
        assertEquals(2, damageAmount(waterResilient, drowning, 10), 1e-5);
        assertEquals(10, damageAmount(fireResilient, drowning, 10));
        assertEquals(10, damageAmount(withoutResilience, drowning, 10));
        // Fire caused by a guardian is both kinds, and each protection cuts it once.
        assertEquals(0.4, damageAmount(bothResilient, source(DamageTypes.f_268631_, new Guardian(fireResilient.m_9236_())), 10), 1e-5);
        // Generic damage with no entity is neither kind, so even a holder of both takes the full
        // 10.
        assertEquals(10, damageAmount(bothResilient, source(DamageTypes.GENERIC, null), 10));
    }

    /**
     * Unarmed Combat, Weapon God and Shedding Blood each raise the holder's hits under their own
     * condition, and together their raises multiply.
     */
    @Test
    void unarmedWeaponGodAndSheddingBloodRaiseTheHolderHitsInOrder() {
        ServerPlayer unarmed = playerWith("Unarmed", UNARMED_COMBAT), weaponGod = playerWith("WeaponGod", WEAPON_GOD), shedding = playerWith("Shedding", SHEDDING_BLOOD),
                allThree = playerWith("AllThree", UNARMED_COMBAT, WEAPON_GOD, SHEDDING_BLOOD), withoutBonus = playerWith("NoBonus");
        Guardian target = guardianNear(unarmed, 2, 0);
        ThrownTrident trident = new ThrownTrident(unarmed.m_9236_());
        // Unarmed with an empty hand turns 5 into 9 and pushes the target, which stands 2 east,
        // 1.5 further east.
        assertEquals(9, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, unarmed), 5));
        assertMotion(target, 1.5, 0, 0);
        // Weapon God leaves a bare-handed melee hit at 5 but doubles a trident hit, 5 to 10.
        assertEquals(5, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, weaponGod), 5));
        assertEquals(10, hurtAmount(target, new DamageSource(DamageTypes.ARROW, trident, weaponGod), 5));
        // Shedding Blood leaves a hit at 4 while the holder's health is untouched, and raises it
        // to 7 once health is set to 10.
        assertEquals(4, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, shedding), 4));
        shedding.m_21153_(10);
        assertEquals(7, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, shedding), 4));
        allThree.m_21153_(10);
        // The holder of all three at health 10 gets 31.5, which matches applying the single ratios
        // 9/5, 10/5 and 7/4 in turn: 5 × 1.8 × 2 × 1.75.
        assertEquals(31.5, hurtAmount(target, new DamageSource(DamageTypes.ARROW, trident, allThree), 5), 1e-4);
        assertEquals(5, hurtAmount(target, new DamageSource(DamageTypes.ARROW, trident, withoutBonus), 5));
        // plainSword is made by m_41777_ on godsSword, and the two players without a bonus share
        // this one stack; m_41721_(200) sets both to 200.
        ItemStack godsSword = new ItemStack(new SwordItem("iron_sword", 250)), plainSword = godsSword.m_41777_();
        godsSword.m_41721_(200);
        plainSword.m_41721_(200);
        weaponGod.setMainHandItem(godsSword);
        withoutBonus.setMainHandItem(plainSword);
        unarmed.setMainHandItem(plainSword);
        // Holding a sword takes away Unarmed's bonus, so the hit stays 5.
        assertEquals(5, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, unarmed), 5));
        // Over 150 held-sword hits, Weapon God doubles every one and, at random, moves godsSword's
        // m_41773_ value below 200; the plain sword never changes.
        for (int i = 0; i < 150; i++) {
            assertEquals(10, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, weaponGod), 5));
            assertEquals(5, hurtAmount(target, source(DamageTypes.PLAYER_ATTACK, withoutBonus), 5));
        }
        int repaired = 200 - godsSword.m_41773_();
        // The bounds 30 to 120 leave room for the random outcome.
        assertTrue(repaired >= 30 && repaired <= 120, "" + repaired);
        assertEquals(200, plainSword.m_41773_());
    }

    /**
     * Initiative blocks the first hit a holder takes, or raises the first hit it deals, within a
     * window that both uses share.
     */
    @Test
    void initiativeBlocksTheFirstHitTakenAndBoostsTheFirstDealtPerWindow() {
        ServerLevel level = TestHost.server().overworld();
        ServerPlayer defender = playerWith("InitDef", INITIATIVE), attacker = playerWith("InitAtk", INITIATIVE), withoutInitiative = playerWith("InitNone");
        Guardian guardian = new Guardian(level);
        // At 10000 the first hit is blocked and the repeat is not; 200 ticks later (10200) the
        // window is still spent, while at 10401 a new one has opened.
        level.setGameTime(10000);
        assertTrue(hurtCancelled(defender, source(DamageTypes.MOB_ATTACK, guardian)));
        assertFalse(hurtCancelled(defender, source(DamageTypes.MOB_ATTACK, guardian)));
        level.setGameTime(10200);
        assertFalse(hurtCancelled(defender, source(DamageTypes.MOB_ATTACK, guardian)));
        level.setGameTime(10401);
        assertTrue(hurtCancelled(defender, source(DamageTypes.MOB_ATTACK, guardian)));
        // In the attacker's open window, the first hit dealt goes from 4 to 6 and the next stays
        // 4; having used the window to deal a hit, the attacker's first hit taken at the same time
        // is not blocked.
        assertEquals(6, hurtAmount(guardian, source(DamageTypes.PLAYER_ATTACK, attacker), 4));
        assertEquals(4, hurtAmount(guardian, source(DamageTypes.PLAYER_ATTACK, attacker), 4));
        assertFalse(hurtCancelled(attacker, source(DamageTypes.MOB_ATTACK, guardian)));
        // 201 ticks after the attacker's boost at 10401, the window opens again and 4 becomes 6
        // once more.
        level.setGameTime(10602);
        assertEquals(6, hurtAmount(guardian, source(DamageTypes.PLAYER_ATTACK, attacker), 4));
        assertFalse(hurtCancelled(withoutInitiative, source(DamageTypes.MOB_ATTACK, guardian)));
        assertEquals(4, hurtAmount(guardian, source(DamageTypes.PLAYER_ATTACK, withoutInitiative), 4));
    }

    /**
     * First Sight records each attack by entity type and kind, and blocks only the first
     * occurrence of each; Second Sight dodges attacks it already knows, at random.
     */
    @Test
    void firstSightBlocksEachNewAttackOnceAndSecondSightDodgesKnownOnesAtRandom() {
        ServerPlayer firstSight = playerWith("FirstSight", FIRST_SIGHT), secondSight = playerWith("SecondSight", SECOND_SIGHT), withoutSight = playerWith("NoSight");
        Guardian guardian = new Guardian(firstSight.m_9236_());
        assertTrue(hurtCancelled(firstSight, source(DamageTypes.MOB_ATTACK, guardian)));
        assertFalse(hurtCancelled(firstSight, source(DamageTypes.MOB_ATTACK, guardian)));
        // The same guardian with a generic source counts as a new attack, and so does an elder
        // guardian with a mob attack.
        assertTrue(hurtCancelled(firstSight, source(DamageTypes.GENERIC, guardian)));
        assertTrue(hurtCancelled(firstSight, source(DamageTypes.MOB_ATTACK, new ElderGuardian(firstSight.m_9236_()))));
        // A source with no entity is neither blocked nor recorded, as the stored string shows: it
        // holds only the three entity-caused keys.
        assertFalse(hurtCancelled(firstSight, source(DamageTypes.GENERIC, null)));
        assertEquals("[minecraft:guardian|mob][minecraft:guardian|generic][minecraft:elder_guardian|mob]", firstSight.getPersistentData().m_128461_("DP_KnownAttacks"));
        // Second Sight's first, unknown attack goes through; after that, 60 repeats must produce
        // both dodged and undodged results.
        assertFalse(hurtCancelled(secondSight, source(DamageTypes.MOB_ATTACK, guardian)));
        Set<Boolean> dodged = new HashSet<>();
        for (int i = 0; i < 60; i++) dodged.add(hurtCancelled(secondSight, source(DamageTypes.MOB_ATTACK, guardian)));
        assertEquals(2, dodged.size());
        assertFalse(hurtCancelled(withoutSight, source(DamageTypes.MOB_ATTACK, guardian)));
        // The player without either protection has no known attacks stored at all.
        assertEquals("", withoutSight.getPersistentData().m_128461_("DP_KnownAttacks"));
    }

    /**
     * Both immunities act at the attack event, the earliest stage, and each covers only its own
     * damage type.
     */
    @Test
    void lightningCloudAndSandplayGiveImmunityToTheirDamage() {
        ServerPlayer cloud = playerWith("Cloud", LIGHTNING_CLOUD), sandplay = playerWith("Sand", SANDPLAY), withoutImmunity = playerWith("NoImmunity");
        DamageSource lightning = source(DamageTypes.LIGHTNING_BOLT, null), inWall = source(DamageTypes.IN_WALL, null);
        // Lightning Cloud cancels lightning-bolt damage, Sandplay cancels in-wall damage, and
        // neither cancels the other's type or generic damage.
        assertTrue(post(new LivingAttackEvent(cloud, lightning)));
        assertFalse(post(new LivingAttackEvent(sandplay, lightning)));
        assertFalse(post(new LivingAttackEvent(withoutImmunity, lightning)));
        assertTrue(post(new LivingAttackEvent(sandplay, inWall)));
        assertFalse(post(new LivingAttackEvent(cloud, inWall)));
        assertFalse(post(new LivingAttackEvent(withoutImmunity, inWall)));
        assertFalse(post(new LivingAttackEvent(sandplay, source(DamageTypes.GENERIC, null))));
    }
}
