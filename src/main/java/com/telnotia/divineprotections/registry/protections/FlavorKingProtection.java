/*
 * Defines the flavor king protection, a DivineProtection whose no-argument constructor fixes its
 * id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class FlavorKingProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "flavor_king");

    public FlavorKingProtection() {
        super(ID, "protection.divineprotections.flavor_king.name", "protection.divineprotections.flavor_king.description");
    }
}
