/*
 * Defines the projectile striking protection, a DivineProtection whose no-argument constructor
 * fixes its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class ProjectileStrikingProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "projectile_striking");

    public ProjectileStrikingProtection() {
        super(ID, "protection.divineprotections.projectile_striking.name", "protection.divineprotections.projectile_striking.description");
    }
}
