/*
 * Collects the mod's block registrations in one Forge DeferredRegister under the mod ID;
 * SOLID_WATER is entered with SolidWaterBlock::new as its supplier.
 */
package com.telnotia.divineprotections.registry;

import com.telnotia.divineprotections.Divineprotections;
import com.telnotia.divineprotections.block.SolidWaterBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred-register class that declares all of the mod's blocks in one place.
 */
public class ModBlocks {

    /**
     * Entries on this register are created only once BLOCKS has been attached to the mod event bus
     * and Forge's registration runs.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, Divineprotections.MODID);

    // --- Registered Blocks ---
    public static final RegistryObject<Block> SOLID_WATER = BLOCKS.register("solid_water", SolidWaterBlock::new);

}
