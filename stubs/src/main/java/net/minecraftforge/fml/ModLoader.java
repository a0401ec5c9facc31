// Stand-in for Forge's mod loader (FML): finds the classpath entry that holds META-INF/mods.toml,
// constructs its Mod classes, registers its EventBusSubscriber classes for the running dist on the
// Forge bus (the one bus they name), then posts the block registry, capability and common setup
// events on the mod bus.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ModLoader {
    private static Dist loaded;

    /** Loads the mod for the given dist; the game loads a mod once per process. */
    public static synchronized void load(Dist dist) {
        if (loaded != null) return;
        loaded = dist;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Path modsToml : resources("META-INF/mods.toml")) {
            List<Class<?>> classes = scan(modsToml.getParent().getParent());
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) construct(type);
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && List.of(subscriber.value()).contains(dist)) MinecraftForge.EVENT_BUS.register(type);
            }
        }
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterCapabilitiesEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
    }

    /** Every classpath entry's copy of the named resource, as a path (inside its jar for a jar). */
    public static List<Path> resources(String name) {
        List<Path> paths = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(name))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException alreadyOpen) {
                        // Opened for an earlier resource of the same jar.
                    }
                }
                paths.add(Path.of(uri));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return paths;
    }

    private static List<Class<?>> scan(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (String file : files.map(path -> root.relativize(path).toString().replace('\\', '/')).sorted().toList()) {
                if (!file.endsWith(".class")) continue;
                String name = file.substring(0, file.length() - ".class".length()).replace('/', '.');
                classes.add(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static void construct(Class<?> type) {
        try {
            type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + type.getName(), e);
        }
    }
}
