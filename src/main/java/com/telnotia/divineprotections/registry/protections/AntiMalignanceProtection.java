/*
 * Defines the anti malignance protection, a DivineProtection whose no-argument constructor fixes
 * its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class AntiMalignanceProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "anti_malignance");

    public AntiMalignanceProtection() {
        super(ID, "protection.divineprotections.anti_malignance.name", "protection.divineprotections.anti_malignance.description");
    }
}
