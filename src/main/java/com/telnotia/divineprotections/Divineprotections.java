/*
 * Mod entry point. The constructor attaches block registration and two setup listeners to the mod
 * event bus, then registers this instance on the Forge event bus so its @SubscribeEvent methods
 * receive command and server-start events. During common setup the protection registry is
 * initialised first and network message registration is queued after it. The capability listener
 * makes the player protections interface known to Forge so that player data can carry it.
 */
package com.telnotia.divineprotections;

import com.telnotia.divineprotections.capability.IPlayerProtections;
import com.telnotia.divineprotections.command.ReinhardCommand;
import com.telnotia.divineprotections.network.ModMessages;
import com.telnotia.divineprotections.registry.ModBlocks;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Divineprotections.MODID)
public class Divineprotections {
    public static final String MODID = "divineprotections";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Divineprotections() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Attaches the block register to the mod bus so its entries take part in registration
        // while the mod loads.
        ModBlocks.BLOCKS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerCapabilities);

        // Registers the object rather than the class because onRegisterCommands and
        // onServerStarting are instance methods; without it neither would fire.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Inicializando Registro de Proteções Divinas...");
        ProtectionRegistry.init();

        // enqueueWork defers ModMessages.register so that it runs after the parallel setup phase,
        // on the main thread.
        event.enqueueWork(ModMessages::register);

        LOGGER.info("Divine Protections Mod inicializado com sucesso!");
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IPlayerProtections.class);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Only the reinhard command is wired from here; the dp and odlagna commands subscribe to
        // the same event on their own.
        ReinhardCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Servidor iniciado com Divine Protections ativo.");
    }
}
