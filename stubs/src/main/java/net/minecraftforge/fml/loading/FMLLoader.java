/*
 * Stand-in for Forge (FML): finds the mods on the class path by their META-INF/mods.toml, reads
 * their class files with ASM (without loading them) to find the @Mod class and the
 * @Mod.EventBusSubscriber classes, constructs each mod, registers its subscribers, loads its
 * configs and posts the setup events on its mod bus.
 */
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mods load in the order the class loader lists their mods.toml files, and the first failure is
 * thrown at once; Forge sorts mods by their declared dependencies and gathers loading errors to
 * report together.
 */
public final class FMLLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(FMLLoader.class);

    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** The stand-in game is integrated: a server and a client in one process. */
    private static final Dist DIST = Dist.CLIENT;

    /** The mods of the last load, in load order. */
    private static final List<LoadedMod> MODS = new ArrayList<>();

    /** A mod declared in a mods.toml, with what the scan of its class-path entry found. */
    private static final class LoadedMod {
        final String modId;
        final String version;
        final Path source;
        String modClass;
        final List<Subscriber> subscribers = new ArrayList<>();
        EventBus bus;
        ModLoadingContext context;

        LoadedMod(String modId, String version, Path source) {
            this.modId = modId;
            this.version = version;
            this.source = source;
        }
    }

    /** A class annotated @Mod.EventBusSubscriber, as read from its class file. */
    private record Subscriber(String className, String modId, Set<Dist> dists, boolean modBus) {
    }

    /** A class annotated @Mod, as read from its class file. */
    private record ModClass(String modId, String className) {
    }

    /** What the ASM scan of one class-path entry found. */
    private static final class ScanResult {
        final List<ModClass> modClasses = new ArrayList<>();
        final List<Subscriber> subscribers = new ArrayList<>();
    }

    private FMLLoader() {
    }

    /** The dist the game runs as: always CLIENT (integrated game). */
    public static Dist getDist() {
        // This is a fixed value in this stub; Forge gives DEDICATED_SERVER when the game runs as a
        // dedicated server.
        return DIST;
    }

    /**
     * Loads every mod on the class path: fresh game bus, construction, subscribers, configs from
     * gameDir/config, then FMLCommonSetupEvent (and its queued work) and FMLClientSetupEvent on
     * each mod bus. May be called again in the same JVM; it starts over.
     */
    public static synchronized void load(Path gameDir) {
        // Forge's game bus is a final field that keeps one instance; this stub swaps in a new bus
        // on each load, so anything registered on the old one stops receiving events.
        MinecraftForge.EVENT_BUS = new EventBus();
        MODS.clear();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = FMLLoader.class.getClassLoader();
        }

        List<LoadedMod> mods = discover(loader);

        for (LoadedMod mod : mods) {
            construct(mod, loader);
            MODS.add(mod);
        }

        Path configDir = gameDir.resolve("config");
        for (LoadedMod mod : mods) {
            // Every registered config is read from gameDir/config here, whatever its type; Forge
            // reads server configs per world, from that world's serverconfig folder.
            for (ModConfig config : mod.context.getConfigs()) {
                config.getSpec().load(configDir.resolve(config.getFileName()));
            }
        }

        for (LoadedMod mod : mods) {
            FMLCommonSetupEvent event = new FMLCommonSetupEvent();
            mod.bus.post(event);
            event.runQueuedWork();
        }
        if (DIST == Dist.CLIENT) {
            for (LoadedMod mod : mods) {
                mod.bus.post(new FMLClientSetupEvent());
            }
        }
        for (LoadedMod mod : mods) {
            LOGGER.info("Loaded mod {} {} ({}) from {}", mod.modId, mod.version, mod.modClass, mod.source);
        }
    }

    /** Posts an event on the bus of every loaded mod. */
    public static void postModBus(Event event) {
        for (LoadedMod mod : MODS) {
            mod.bus.post(event);
        }
    }

    // ---- Discovery ----

    private static List<LoadedMod> discover(ClassLoader loader) {
        Set<URL> tomls = new LinkedHashSet<>();
        try {
            Enumeration<URL> found = loader.getResources("META-INF/mods.toml");
            tomls.addAll(Collections.list(found));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot list META-INF/mods.toml", e);
        }
        List<LoadedMod> mods = new ArrayList<>();
        for (URL url : tomls) {
            Config toml = readToml(url);
            Object modLoader = toml.get("modLoader");
            // Forge hands a mods.toml with another modLoader to the language provider it names;
            // this stub only skips it with a warning.
            if (!"javafml".equals(modLoader)) {
                LOGGER.warn("Skipping {}: modLoader is {}, not javafml", url, modLoader);
                continue;
            }
            List<Config> entries = toml.get("mods");
            if (entries == null || entries.isEmpty()) {
                throw new IllegalStateException(url + " declares no [[mods]]");
            }
            Path source = sourceOf(url);
            ScanResult scan = scan(source);
            List<LoadedMod> fromSource = new ArrayList<>();
            for (Config entry : entries) {
                String modId = entry.get("modId");
                if (modId == null) {
                    throw new IllegalStateException(url + " has a [[mods]] entry without modId");
                }
                Object version = entry.get("version");
                LoadedMod mod = new LoadedMod(modId, version == null ? "" : version.toString(), source);
                for (ModClass modClass : scan.modClasses) {
                    if (modClass.modId().equals(modId)) {
                        mod.modClass = modClass.className();
                    }
                }
                if (mod.modClass == null) {
                    throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") in " + source);
                }
                fromSource.add(mod);
            }
            // A subscriber belongs to the mod it names, or to the entry's first mod when it names none.
            for (Subscriber subscriber : scan.subscribers) {
                LoadedMod owner = null;
                for (LoadedMod mod : fromSource) {
                    if (subscriber.modId().isEmpty() ? mod == fromSource.get(0) : subscriber.modId().equals(mod.modId)) {
                        owner = mod;
                    }
                }
                if (owner == null) {
                    LOGGER.warn("Ignoring subscriber {}: no mod {} in {}", subscriber.className(), subscriber.modId(), source);
                } else {
                    owner.subscribers.add(subscriber);
                }
            }
            mods.addAll(fromSource);
        }
        return mods;
    }

    private static Config readToml(URL url) {
        try (InputStream in = url.openStream()) {
            return new TomlParser().parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + url, e);
        }
    }

    /** The class-path entry (directory or jar) that holds a META-INF/mods.toml. */
    private static Path sourceOf(URL url) {
        try {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                return Path.of(connection.getJarFileURL().toURI());
            }
            if ("file".equals(url.getProtocol())) {
                return Path.of(url.toURI()).getParent().getParent();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot open " + url, e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad URL " + url, e);
        }
        throw new IllegalStateException("Unsupported class-path entry for " + url);
    }

    // ---- Class-file scan (ASM, no class loading) ----

    private static ScanResult scan(Path source) {
        ScanResult result = new ScanResult();
        try {
            if (Files.isDirectory(source)) {
                try (Stream<Path> files = Files.walk(source)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class")).sorted()::iterator) {
                        scanClass(Files.readAllBytes(file), result);
                    }
                }
            } else {
                try (JarFile jar = new JarFile(source.toFile())) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                scanClass(in.readAllBytes(), result);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot scan " + source, e);
        }
        return result;
    }

    private static void scanClass(byte[] bytes, ScanResult result) {
        ClassReader reader = new ClassReader(bytes);
        String className = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD_DESC.equals(descriptor)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("value".equals(name)) {
                                result.modClasses.add(new ModClass((String) value, className));
                            }
                        }
                    };
                }
                if (SUBSCRIBER_DESC.equals(descriptor)) {
                    return new SubscriberReader(className, result);
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    /** Reads value, modid and bus of a @Mod.EventBusSubscriber; absent elements take their defaults. */
    private static final class SubscriberReader extends AnnotationVisitor {
        private final String className;
        private final ScanResult result;
        private String modId = "";
        private Set<Dist> dists = EnumSet.of(Dist.CLIENT, Dist.DEDICATED_SERVER);
        private boolean modBus;

        SubscriberReader(String className, ScanResult result) {
            super(Opcodes.ASM9);
            this.className = className;
            this.result = result;
        }

        @Override
        public void visit(String name, Object value) {
            if ("modid".equals(name)) {
                modId = (String) value;
            }
        }

        @Override
        public void visitEnum(String name, String descriptor, String value) {
            if ("bus".equals(name)) {
                modBus = "MOD".equals(value);
            }
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            if (!"value".equals(name)) {
                return null;
            }
            dists = EnumSet.noneOf(Dist.class);
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visitEnum(String n, String descriptor, String value) {
                    dists.add(Dist.valueOf(value));
                }
            };
        }

        @Override
        public void visitEnd() {
            result.subscribers.add(new Subscriber(className, modId, dists, modBus));
        }
    }

    // ---- Construction ----

    private static void construct(LoadedMod mod, ClassLoader loader) {
        mod.bus = new EventBus();
        mod.context = new ModLoadingContext(mod.modId);
        ModLoadingContext.setActive(mod.context);
        FMLJavaModLoadingContext.setActive(new FMLJavaModLoadingContext(mod.bus));
        try {
            Class<?> modClass = Class.forName(mod.modClass, true, loader);
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow("Constructing mod " + mod.modId + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + mod.modId + " (" + mod.modClass + ")", e);
        } finally {
            ModLoadingContext.setActive(null);
            FMLJavaModLoadingContext.setActive(null);
        }
        for (Subscriber subscriber : mod.subscribers) {
            if (!subscriber.dists().contains(DIST)) {
                continue;
            }
            Class<?> type;
            try {
                type = Class.forName(subscriber.className(), true, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load subscriber " + subscriber.className(), e);
            }
            (subscriber.modBus() ? mod.bus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static RuntimeException rethrow(String message, Throwable cause) {
        if (cause instanceof RuntimeException re) {
            return re;
        }
        if (cause instanceof Error err) {
            throw err;
        }
        return new IllegalStateException(message, cause);
    }
}
