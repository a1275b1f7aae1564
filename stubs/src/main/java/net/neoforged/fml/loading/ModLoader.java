// Stand-in for NeoForge's mod loading: finds the mods on the class path by their META-INF/neoforge.mods.toml, scans
// their classes for @Mod and @EventBusSubscriber, registers subscribers on the mod bus or NeoForge.EVENT_BUS,
// constructs the @Mod classes and posts the mod-bus registration events.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static IEventBus modBus;
    private static final List<Object> MODS = new ArrayList<>();

    private ModLoader() {}

    /** Loads every mod on the class path once; later calls do nothing. */
    public static synchronized void loadMods() {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            List<String> classNames = new ArrayList<>();
            Enumeration<URL> tomls = loader.getResources(MODS_TOML);
            while (tomls.hasMoreElements()) classNames.addAll(classesBeside(tomls.nextElement()));
            List<Class<?>> mods = new ArrayList<>();
            for (String name : classNames) {
                Class<?> type = Class.forName(name, false, loader);
                // Unlike NeoForge, which registers a subscriber only on the sides its value()
                // lists, this stub ignores value() and registers every subscriber on any side.
                if (type.isAnnotationPresent(EventBusSubscriber.class)) register(type);
                if (type.isAnnotationPresent(Mod.class)) mods.add(type);
            }
            // Only a no-argument constructor is called here, while NeoForge can also pass a @Mod
            // constructor the mod bus, its container or the Dist.
            for (Class<?> mod : mods) MODS.add(mod.getDeclaredConstructor().newInstance());
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("mod loading failed", e);
        }
        // Only these two mod-bus events are posted, the key-mapping one on any side, while
        // NeoForge posts many more lifecycle events and RegisterKeyMappingsEvent only on the
        // client.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    public static List<Object> mods() {
        return MODS;
    }

    /** The class names in the directory or jar that holds the mods.toml. */
    private static List<String> classesBeside(URL toml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = new JarFile(new File(connection.getJarFileURL().toURI()))) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    if (entry.endsWith(".class") && !entry.contains("-")) names.add(toClassName(entry));
                }
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .filter(p -> !p.contains("-"))
                        .forEach(p -> names.add(toClassName(p)));
            }
        }
        return names;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    @SuppressWarnings("unchecked")
    private static void register(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException runtime) throw runtime;
                    throw new IllegalStateException(cause);
                }
            };
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), (Class<Event>) eventType, listener);
        }
    }
}
