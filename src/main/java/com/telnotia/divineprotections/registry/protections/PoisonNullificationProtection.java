/*
 * Defines the poison nullification protection, a DivineProtection whose no-argument constructor
 * fixes its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class PoisonNullificationProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "poison_nullification");

    public PoisonNullificationProtection() {
        super(ID, "protection.divineprotections.poison_nullification.name", "protection.divineprotections.poison_nullification.description");
    }
}
