/*
 * Defines the projectile evasion protection, a DivineProtection whose no-argument constructor
 * fixes its id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class ProjectileEvasionProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "projectile_evasion");

    public ProjectileEvasionProtection() {
        super(ID, "protection.divineprotections.projectile_evasion.name", "protection.divineprotections.projectile_evasion.description");
    }
}
