/*
 * Checks that the shared server started by TestHost exposes what the mod registers on load: the
 * full protection registry, three command roots, a capability on players, and the solid water
 * block. A single test method reads each of these back in turn from the one running server.
 */
package com.telnotia.divineprotections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.block.SolidWaterBlock;
import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.ModBlocks;
import com.telnotia.divineprotections.registry.ProtectionRegistry;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadTest {

    @Test
    void theLoaderRegistersProtectionsCommandsCapabilityAndBlock() throws Exception {
        MinecraftServer server = TestHost.server();
        // The registry must hold exactly 37 protections, so adding or removing one means changing
        // this count.
        assertEquals(37, ProtectionRegistry.getAll().size());

        ServerPlayer player = TestHost.player("Loader", 2);
        // Completing an empty input for a source at permission level 2 returns the root commands
        // that source can run, so the three mod roots must be among the suggestions.
        List<String> roots = server.getDispatcher().getCompletionSuggestions("", new CommandSourceStack(server, player, 2)).get().getList();
        assertTrue(roots.containsAll(List.of("dp", "reinhard", "odlagna")), roots.toString());

        assertTrue(player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).isPresent());
        // The capability is attached to players only, so a Guardian built in the overworld must
        // not carry it.
        assertFalse(new Guardian(server.overworld()).getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).isPresent());

        assertInstanceOf(SolidWaterBlock.class, ModBlocks.SOLID_WATER.get());
        // The deferred registry object and the Forge block registry must give back the very same
        // instance under the mod's id.
        assertSame(ModBlocks.SOLID_WATER.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("divineprotections:solid_water")));
    }
}
