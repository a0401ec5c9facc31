/*
 * Holds every divine protection definition in static tables and draws random subsets of them
 * weighted by rarity. init builds each definition and passes it to register, which records it
 * three ways: an ID map used by get, a rarity map consulted while rolling, and an ordered list
 * that is the default roll pool. Every table starts empty, so until init has run get returns null,
 * getAll is empty and rolls return an empty list. rollUniqueProtections draws without replacement,
 * weighting each remaining candidate by its rarity's weight.
 */
package com.telnotia.divineprotections.registry;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.registry.protections.AirDashingProtection;
import com.telnotia.divineprotections.registry.protections.AntiMagicProtection;
import com.telnotia.divineprotections.registry.protections.AntiMalignanceProtection;
import com.telnotia.divineprotections.registry.protections.BlueSkiesProtection;
import com.telnotia.divineprotections.registry.protections.ChildOfWindProtection;
import com.telnotia.divineprotections.registry.protections.DraftsProtection;
import com.telnotia.divineprotections.registry.protections.FireResilienceProtection;
import com.telnotia.divineprotections.registry.protections.FirstSightProtection;
import com.telnotia.divineprotections.registry.protections.FlavorKingProtection;
import com.telnotia.divineprotections.registry.protections.FogProtection;
import com.telnotia.divineprotections.registry.protections.GardeningProtection;
import com.telnotia.divineprotections.registry.protections.HandlingProtection;
import com.telnotia.divineprotections.registry.protections.InitiativeProtection;
import com.telnotia.divineprotections.registry.protections.InstructionProtection;
import com.telnotia.divineprotections.registry.protections.JudgementProtection;
import com.telnotia.divineprotections.registry.protections.LakesProtection;
import com.telnotia.divineprotections.registry.protections.LightningCloudProtection;
import com.telnotia.divineprotections.registry.protections.LovedByOdLagnaTrait;
import com.telnotia.divineprotections.registry.protections.NewSkiesProtection;
import com.telnotia.divineprotections.registry.protections.NightSkiesProtection;
import com.telnotia.divineprotections.registry.protections.PhoenixNextProtection;
import com.telnotia.divineprotections.registry.protections.PhoenixProtection;
import com.telnotia.divineprotections.registry.protections.PoisonNullificationProtection;
import com.telnotia.divineprotections.registry.protections.ProjectileEvasionProtection;
import com.telnotia.divineprotections.registry.protections.ProjectileStrikingProtection;
import com.telnotia.divineprotections.registry.protections.RidingAnimalsProtection;
import com.telnotia.divineprotections.registry.protections.SandplayProtection;
import com.telnotia.divineprotections.registry.protections.SecondSightProtection;
import com.telnotia.divineprotections.registry.protections.SheddingBloodProtection;
import com.telnotia.divineprotections.registry.protections.SwiftnessProtection;
import com.telnotia.divineprotections.registry.protections.SwordSaintProtection;
import com.telnotia.divineprotections.registry.protections.TearySkiesProtection;
import com.telnotia.divineprotections.registry.protections.TrainingProtection;
import com.telnotia.divineprotections.registry.protections.UnarmedCombatProtection;
import com.telnotia.divineprotections.registry.protections.VegetationProtection;
import com.telnotia.divineprotections.registry.protections.WaterResilienceProtection;
import com.telnotia.divineprotections.registry.protections.WeaponGodProtection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ProtectionRegistry {

    /**
     * A LinkedHashMap, so getAll and getProtectionsMap iterate in registration order; registering
     * a second definition with an ID already present replaces the map entry.
     */
    private static final Map<ResourceLocation, DivineProtection> PROTECTIONS = new LinkedHashMap<>();

    // Rarity tracking for weighted random selection
    private static final Map<DivineProtection, ProtectionRarity> PROTECTION_RARITIES = new HashMap<>();

    // All registered protections, in registration order (pool for random rolls)
    private static final List<DivineProtection> ALL_PROTECTIONS = new ArrayList<>();

    // --- Registered Protections ---
    public static PhoenixProtection PHOENIX;
    /**
     * Each of these fields is null until init assigns it the instance returned by register.
     */
    public static SwordSaintProtection SWORD_SAINT;
    public static ProjectileEvasionProtection PROJECTILE_EVASION;
    public static ProjectileStrikingProtection PROJECTILE_STRIKING;
    public static AntiMagicProtection ANTI_MAGIC;
    public static ChildOfWindProtection CHILD_OF_WIND;
    public static FireResilienceProtection FIRE_RESILIENCE;
    public static WaterResilienceProtection WATER_RESILIENCE;
    public static SwiftnessProtection SWIFTNESS;
    public static PoisonNullificationProtection POISON_NULLIFICATION;
    public static AntiMalignanceProtection ANTI_MALIGNANCE;
    public static BlueSkiesProtection BLUE_SKIES;
    public static TearySkiesProtection TEARY_SKIES;
    public static NightSkiesProtection NIGHT_SKIES;
    public static NewSkiesProtection NEW_SKIES;
    public static PhoenixNextProtection PHOENIX_NEXT;
    public static FlavorKingProtection FLAVOR_KING;
    public static GardeningProtection GARDENING;
    public static TrainingProtection TRAINING;
    public static LightningCloudProtection LIGHTNING_CLOUD;
    public static SandplayProtection SANDPLAY;
    public static WeaponGodProtection WEAPON_GOD;
    public static UnarmedCombatProtection UNARMED_COMBAT;
    public static SheddingBloodProtection SHEDDING_BLOOD;
    public static HandlingProtection HANDLING;
    public static InitiativeProtection INITIATIVE;
    public static FirstSightProtection FIRST_SIGHT;
    public static SecondSightProtection SECOND_SIGHT;
    public static LovedByOdLagnaTrait LOVED_BY_OD_LAGNA;
    public static RidingAnimalsProtection RIDING_ANIMALS;
    public static InstructionProtection INSTRUCTION;
    public static JudgementProtection JUDGEMENT;
    public static VegetationProtection VEGETATION;
    public static LakesProtection LAKES;
    public static DraftsProtection DRAFTS;
    public static FogProtection FOG;
    public static AirDashingProtection AIR_DASHING;

    /**
     * Registers a protection definition and assigns it a rarity tier.
     */
    public static <T extends DivineProtection> T register(T definition, ProtectionRarity rarity) {
        // The rarity map is keyed by the definition object rather than its ID, and the roll code
        // looks weights up through it.
        PROTECTIONS.put(definition.getId(), definition);
        PROTECTION_RARITIES.put(definition, rarity);
        // The list is appended to unconditionally, so it keeps registration order and is the pool
        // that the one-argument roll draws from.
        ALL_PROTECTIONS.add(definition);
        return definition;
    }

    /**
     * Retrieves a protection definition by its resource ID.
     */
    public static DivineProtection get(ResourceLocation id) {
        // Returns null for an ID that was never registered, including every ID before init runs.
        return PROTECTIONS.get(id);
    }

    /**
     * Returns all registered divine protection definitions.
     */
    public static Collection<DivineProtection> getAll() {
        // A live view of the map's values in registration order rather than a snapshot, so it also
        // reflects later registrations.
        return PROTECTIONS.values();
    }

    /**
     * Returns an unmodifiable view of all registered protections, keyed by ID.
     */
    public static Map<ResourceLocation, DivineProtection> getProtectionsMap() {
        // Callers cannot change the registry through this view, but it still tracks later
        // registrations.
        return Collections.unmodifiableMap(PROTECTIONS);
    }

    /**
     * Returns the list of all registered divine protections.
     */
    public static List<DivineProtection> getAllProtections() {
        // Hands out the list itself, so any change a caller makes to it also changes the default
        // roll pool.
        return ALL_PROTECTIONS;
    }

    /**
     * Rolls a set of unique random protections based on rarity weights.
     * Each protection can only be rolled once per call.
     *
     * @param amount Number of unique protections to roll.
     * @param random Random instance.
     * @return List of unique rolled protections.
     */
    public static List<DivineProtection> rollUniqueProtections(int amount, Random random) {
        // Uses every registered protection as the pool.
        return rollUniqueProtections(ALL_PROTECTIONS, amount, random);
    }

    /**
     * Rolls as above, from the given pool of registered protections only.
     */
    public static List<DivineProtection> rollUniqueProtections(List<DivineProtection> pool, int amount, Random random) {
        // Picks are appended in the order they are drawn.
        List<DivineProtection> rolled = new ArrayList<>();
        // Picks are removed from this copy, so the pool itself is never shortened.
        List<DivineProtection> remaining = new ArrayList<>(pool);

        // Stops early once the pool runs out, so the result can be shorter than amount; an amount
        // of zero or less, or an empty pool, gives an empty list.
        for (int i = 0; i < amount && !remaining.isEmpty(); i++) {
            // Recomputed each pass because the last pick was removed; every pool entry must have
            // been registered, since an unknown entry has no rarity and get would return null
            // here.
            int totalWeight = remaining.stream()
                    .mapToInt(p -> PROTECTION_RARITIES.get(p).getWeight())
                    .sum();

            // The bound is positive whenever remaining is non-empty, as every rarity weight is at
            // least 1; roll is uniform over 0 to totalWeight minus 1.
            int roll = random.nextInt(totalWeight);
            // Running sum that turns the roll into a pick: each candidate owns a slice of the
            // range as wide as its weight.
            int cumulative = 0;

            // Example: remaining is A (COMMON, 100), B (RARE, 15), C (LEGENDARY, 1), so the total
            // is 116. Rolls 0 to 99 pick A, 100 to 114 pick B, and 115 picks C, giving C a 1 in
            // 116 chance.
            Iterator<DivineProtection> it = remaining.iterator();
            while (it.hasNext()) {
                DivineProtection p = it.next();
                cumulative += PROTECTION_RARITIES.get(p).getWeight();
                // Strictly less than, so a roll equal to a slice's upper end falls into the next
                // slice; the last cumulative equals totalWeight, so every roll selects something.
                if (roll < cumulative) {
                    rolled.add(p);
                    // Removing the pick from remaining is what keeps later passes from drawing it
                    // again and lowers the next total by its weight.
                    it.remove();
                    // Only one pick is made per pass of the outer loop.
                    break;
                }
            }
        }

        return rolled;
    }

    /**
     * Populates the registry with protection definitions.
     */
    public static void init() {
        // Rarity weights:
        //   COMMON      (weight 100)
        //   UNCOMMON    (weight  50)
        //   RARE        (weight  15)
        //   VERY_RARE   (weight   5)
        //   LEGENDARY   (weight   1)

        PHOENIX                = register(new PhoenixProtection(), ProtectionRarity.VERY_RARE);
        // The order of these calls sets the iteration order of getAll and of the default roll
        // pool. Reordering lines changes which protection a given roll value selects for the same
        // seed, but not any protection's odds. A new protection needs a field above and a register
        // call here with its rarity.
        SWORD_SAINT            = register(new SwordSaintProtection(), ProtectionRarity.LEGENDARY);
        PROJECTILE_EVASION     = register(new ProjectileEvasionProtection(), ProtectionRarity.VERY_RARE);
        PROJECTILE_STRIKING    = register(new ProjectileStrikingProtection(), ProtectionRarity.RARE);
        ANTI_MAGIC             = register(new AntiMagicProtection(), ProtectionRarity.VERY_RARE);
        CHILD_OF_WIND          = register(new ChildOfWindProtection(), ProtectionRarity.COMMON);
        FIRE_RESILIENCE        = register(new FireResilienceProtection(), ProtectionRarity.RARE);
        WATER_RESILIENCE       = register(new WaterResilienceProtection(), ProtectionRarity.RARE);
        SWIFTNESS              = register(new SwiftnessProtection(), ProtectionRarity.UNCOMMON);
        POISON_NULLIFICATION   = register(new PoisonNullificationProtection(), ProtectionRarity.UNCOMMON);
        ANTI_MALIGNANCE        = register(new AntiMalignanceProtection(), ProtectionRarity.UNCOMMON);
        BLUE_SKIES             = register(new BlueSkiesProtection(), ProtectionRarity.UNCOMMON);
        TEARY_SKIES            = register(new TearySkiesProtection(), ProtectionRarity.UNCOMMON);
        NIGHT_SKIES            = register(new NightSkiesProtection(), ProtectionRarity.RARE);
        NEW_SKIES              = register(new NewSkiesProtection(), ProtectionRarity.UNCOMMON);
        PHOENIX_NEXT           = register(new PhoenixNextProtection(), ProtectionRarity.LEGENDARY);
        FLAVOR_KING            = register(new FlavorKingProtection(), ProtectionRarity.COMMON);
        GARDENING              = register(new GardeningProtection(), ProtectionRarity.COMMON);
        TRAINING               = register(new TrainingProtection(), ProtectionRarity.UNCOMMON);
        LIGHTNING_CLOUD        = register(new LightningCloudProtection(), ProtectionRarity.COMMON);
        SANDPLAY               = register(new SandplayProtection(), ProtectionRarity.UNCOMMON);
        WEAPON_GOD             = register(new WeaponGodProtection(), ProtectionRarity.RARE);
        UNARMED_COMBAT         = register(new UnarmedCombatProtection(), ProtectionRarity.RARE);
        SHEDDING_BLOOD         = register(new SheddingBloodProtection(), ProtectionRarity.UNCOMMON);
        HANDLING               = register(new HandlingProtection(), ProtectionRarity.UNCOMMON);
        INITIATIVE             = register(new InitiativeProtection(), ProtectionRarity.RARE);
        FIRST_SIGHT            = register(new FirstSightProtection(), ProtectionRarity.RARE);
        SECOND_SIGHT           = register(new SecondSightProtection(), ProtectionRarity.VERY_RARE);
        LOVED_BY_OD_LAGNA      = register(new LovedByOdLagnaTrait(), ProtectionRarity.LEGENDARY);
        RIDING_ANIMALS         = register(new RidingAnimalsProtection(), ProtectionRarity.RARE);
        INSTRUCTION            = register(new InstructionProtection(), ProtectionRarity.UNCOMMON);
        JUDGEMENT              = register(new JudgementProtection(), ProtectionRarity.RARE);
        VEGETATION             = register(new VegetationProtection(), ProtectionRarity.COMMON);
        LAKES                  = register(new LakesProtection(), ProtectionRarity.COMMON);
        DRAFTS                 = register(new DraftsProtection(), ProtectionRarity.RARE);
        FOG                    = register(new FogProtection(), ProtectionRarity.UNCOMMON);
        AIR_DASHING            = register(new AirDashingProtection(), ProtectionRarity.VERY_RARE);
    }

    /**
     * IDs of the protections treated as unique blessings.
     */
    public static final Set<ResourceLocation> UNIQUE_BLESSINGS = Set.of(
            SwordSaintProtection.ID
    );

    /**
     * Returns true if the given protection ID is a unique blessing.
     */
    public static boolean isUnique(ResourceLocation id) {
        // Membership depends only on the ID, and UNIQUE_BLESSINGS is built from
        // SwordSaintProtection.ID when the class loads, so this answers correctly even before
        // init. A set made by Set.of throws NullPointerException from contains when given null.
        return UNIQUE_BLESSINGS.contains(id);
    }
}
