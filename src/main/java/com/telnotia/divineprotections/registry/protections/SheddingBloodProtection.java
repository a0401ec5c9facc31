/*
 * Defines the shedding blood protection, a DivineProtection whose no-argument constructor fixes
 * its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class SheddingBloodProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "shedding_blood");

    public SheddingBloodProtection() {
        super(ID, "protection.divineprotections.shedding_blood.name", "protection.divineprotections.shedding_blood.description");
    }
}
