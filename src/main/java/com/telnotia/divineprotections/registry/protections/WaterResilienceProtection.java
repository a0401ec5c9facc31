/*
 * Defines the water resilience protection, a DivineProtection whose no-argument constructor fixes
 * its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class WaterResilienceProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "water_resilience");

    public WaterResilienceProtection() {
        super(ID, "protection.divineprotections.water_resilience.name", "protection.divineprotections.water_resilience.description");
    }
}
