/*
 * Defines the phoenix next protection, a DivineProtection whose no-argument constructor fixes its
 * id and its name and description keys.
 */
package com.telnotia.divineprotections.registry.protections;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.api.DivineProtection;

import net.minecraft.resources.ResourceLocation;

public class PhoenixNextProtection extends DivineProtection {
    /**
     * Static, so readable without building an instance.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(Divineprotections.MODID, "phoenix_next");

    public PhoenixNextProtection() {
        super(ID, "protection.divineprotections.phoenix_next.name", "protection.divineprotections.phoenix_next.description");
    }
}
