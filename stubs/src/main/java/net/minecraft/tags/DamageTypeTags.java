// Stand-in for the game's DamageTypeTags: the damage type tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

import java.util.Set;

public class DamageTypeTags {
    /** Fire kinds. */
    public static final TagKey<DamageType> f_268745_ = new TagKey<>(Set.of(DamageTypes.f_268631_, DamageTypes.f_268468_, DamageTypes.f_268546_, DamageTypes.f_268434_));
    /** Magic kinds. */
    public static final TagKey<DamageType> f_268731_ = new TagKey<>(Set.of(DamageTypes.f_268515_, DamageTypes.INDIRECT_MAGIC));
}
