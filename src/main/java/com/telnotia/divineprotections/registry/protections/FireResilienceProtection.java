/*
 * Defines the fire resilience protection, a DivineProtection whose no-argument constructor fixes
 * its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class FireResilienceProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "fire_resilience");

    public FireResilienceProtection() {
        super(ID, "protection.divineprotections.fire_resilience.name", "protection.divineprotections.fire_resilience.description");
    }
}
