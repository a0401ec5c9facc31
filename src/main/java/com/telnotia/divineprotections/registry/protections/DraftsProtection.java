/*
 * Defines the drafts protection, a DivineProtection whose no-argument constructor fixes its id and
 * its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class DraftsProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "drafts");

    public DraftsProtection() {
        super(ID, "protection.divineprotections.drafts.name", "protection.divineprotections.drafts.description");
    }
}
