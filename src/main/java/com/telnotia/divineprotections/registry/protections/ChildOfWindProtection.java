/*
 * Defines the child of wind protection, a DivineProtection whose no-argument constructor fixes its
 * id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class ChildOfWindProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "child_of_wind");

    public ChildOfWindProtection() {
        super(ID, "protection.divineprotections.child_of_wind.name", "protection.divineprotections.child_of_wind.description");
    }
}
