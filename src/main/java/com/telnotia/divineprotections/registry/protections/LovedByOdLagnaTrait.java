/*
 * Defines the loved_by_od_lagna entry, a DivineProtection whose no-argument constructor fixes its
 * id and its two translation keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class LovedByOdLagnaTrait extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "loved_by_od_lagna");

    public LovedByOdLagnaTrait() {
        super(ID, "trait.divineprotections.loved_by_od_lagna.name", "protection.divineprotections.loved_by_od_lagna.description");
    }
}
