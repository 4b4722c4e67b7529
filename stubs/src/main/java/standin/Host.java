// Stand-in for FML's loading: finds the mods on the class path, constructs them, registers their subscribers, fires registration and loads their configs.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** Whether this run has TaCZ (its stand-in); set it before the mod first asks ModList. */
    public static boolean tacz;

    private static final Set<String> MODS = new LinkedHashSet<>(List.of("forge", "minecraft", "curios"));
    private static final Map<String, FMLJavaModLoadingContext> CONTEXTS = new LinkedHashMap<>();
    private static final ClassLoader LOADER = Host.class.getClassLoader();

    private Host() {}

    public static boolean isLoaded(String modId) {
        return MODS.contains(modId) || tacz && modId.equals("tacz");
    }

    /** The ids of the loaded mods (TaCZ's when this run has it). */
    public static List<String> mods() {
        List<String> ids = new ArrayList<>(MODS);
        if (tacz) ids.add("tacz");
        return ids;
    }

    /**
     * The game's start from a run folder. The mods are loaded once per JVM; every call loads the COMMON and
     * CLIENT configs from {@code <run>/config/<modid>-<type>.toml}.
     */
    public static void start(Path run) {
        if (CONTEXTS.isEmpty()) loadMods();
        loadConfigs(run.resolve("config"), ModConfig.Type.COMMON, ModConfig.Type.CLIENT);
    }

    /** The integrated server starts: SERVER configs from {@code <world>/serverconfig/<modid>-server.toml}. */
    public static void serverStarting(Path world) {
        loadConfigs(world.resolve("serverconfig"), ModConfig.Type.SERVER);
    }

    /** The integrated server stopped: its SERVER configs are unloaded. */
    public static void serverStopped() {
        for (FMLJavaModLoadingContext context : CONTEXTS.values())
            for (ModConfig config : context.configs())
                if (config.getType() == ModConfig.Type.SERVER) config.getSpec().unload();
    }

    /** Posts a mod-bus event (e.g. client setup, overlay registration) on every mod's bus. */
    public static void postModBus(Event event) {
        CONTEXTS.values().forEach(context -> context.getModEventBus().post(event));
    }

    private static void loadConfigs(Path folder, ModConfig.Type... types) {
        for (FMLJavaModLoadingContext context : CONTEXTS.values())
            for (ModConfig config : context.configs())
                if (List.of(types).contains(config.getType())) config.getSpec().load(folder.resolve(config.getFileName()));
    }

    private static void loadMods() {
        try {
            Map<String, List<Found>> classesById = new LinkedHashMap<>();
            for (URL url : Collections.list(LOADER.getResources("META-INF/mods.toml"))) {
                List<Found> classes = scan(url);
                for (Config mod : modsToml(url)) {
                    String id = mod.get("modId");
                    MODS.add(id);
                    classesById.put(id, classes);
                }
            }
            for (var entry : classesById.entrySet()) construct(entry.getKey(), entry.getValue());
            if (tacz) { // TaCZ's stand-in ships no mods.toml: its mod class is made only in a run that has it
                FMLJavaModLoadingContext context = new FMLJavaModLoadingContext("tacz");
                CONTEXTS.put("tacz", context);
                Class.forName("com.tacz.guns.GunMod", true, LOADER).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            }
            postModBus(new RegisterEvent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Loading the mods failed", e instanceof InvocationTargetException i ? i.getCause() : e);
        }
    }

    private static List<Config> modsToml(URL url) throws IOException {
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new TomlParser().parse(in).get("mods");
        }
    }

    /** The @Mod class is constructed with its context; then the mod's subscribers meant for a client go on their bus. */
    private static void construct(String id, List<Found> classes) throws ReflectiveOperationException {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(id);
        CONTEXTS.put(id, context);
        for (Found c : classes) {
            if (id.equals(c.mod)) Class.forName(c.name, true, LOADER).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        }
        for (Found c : classes) {
            if (!c.subscriber || !(c.modid.isEmpty() || c.modid.equals(id)) || !(c.dists.isEmpty() || c.dists.contains("CLIENT"))) continue;
            (c.bus.equals("MOD") ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(Class.forName(c.name, true, LOADER));
        }
    }

    /** Every class in the jar or folder that holds the mods.toml, read with ASM (nothing is loaded). */
    private static List<Found> scan(URL modsToml) throws IOException, URISyntaxException {
        return onPath(modsToml, path -> scan(path.getParent().getParent()));
    }

    /** What {@code use} makes of a class path resource as a path: in its jar's file system while that is open, or in its folder. */
    public static <T> T onPath(URL resource, PathUse<T> use) throws IOException, URISyntaxException {
        if (resource.openConnection() instanceof JarURLConnection jar) {
            try (FileSystem fs = FileSystems.newFileSystem(Path.of(jar.getJarFileURL().toURI()), (ClassLoader) null)) {
                return use.apply(fs.getPath("/" + jar.getEntryName()));
            }
        }
        return use.apply(Path.of(resource.toURI()));
    }

    public interface PathUse<T> {
        T apply(Path path) throws IOException;
    }

    private static List<Found> scan(Path root) throws IOException {
        List<Found> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    Found c = new Found();
                    new ClassReader(in).accept(c, ClassReader.SKIP_CODE);
                    found.add(c);
                }
            }
        }
        return found;
    }

    /** A class's @Mod value and @Mod.EventBusSubscriber settings. */
    private static final class Found extends ClassVisitor {
        String name;
        String mod;
        boolean subscriber;
        String modid = "";
        String bus = "FORGE";
        final List<String> dists = new ArrayList<>();

        Found() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        mod = (String) value;
                    }
                };
            }
            if (!descriptor.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) return null;
            subscriber = true;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String key, Object value) {
                    modid = (String) value;
                }

                @Override
                public void visitEnum(String key, String descriptor, String value) {
                    bus = value;
                }

                @Override
                public AnnotationVisitor visitArray(String key) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String key, String descriptor, String value) {
                            dists.add(value);
                        }
                    };
                }
            };
        }
    }
}
