package com.telnotia.divineprotections.registry;

/**
 * Defines rarity tiers for divine protections, with weight values controlling
 * how frequently they are picked in weighted random rolls.
 *
 * Higher weight = more common.
 */
public enum ProtectionRarity {
    COMMON(100),
    UNCOMMON(50),
    RARE(15),
    VERY_RARE(5),
    LEGENDARY(1);

    /**
     * Weights are relative: in the same pool, a COMMON entry is 100 times as likely as a LEGENDARY
     * one.
     */
    private final int weight;

    ProtectionRarity(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
