/*
 * Defines the riding animals protection, a DivineProtection whose no-argument constructor fixes
 * its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class RidingAnimalsProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "riding_animals");

    public RidingAnimalsProtection() {
        super(ID, "protection.divineprotections.riding_animals.name", "protection.divineprotections.riding_animals.description");
    }
}
