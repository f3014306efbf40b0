// The stand-in host's launcher, playing the game's and Forge's part: a Java agent that applies the
// mods' mixins to the boss mod, loads the mods from mods/ and their configs from config/, then has
// the named bosses fought.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Launcher {
    static Instrumentation instrumentation;
    static Path gameDir;
    static final List<Method> modBus = new ArrayList<>();
    static final Map<ModConfig, String> readConfigs = new HashMap<>();

    public static void premain(String args, Instrumentation instrumentation) {
        Launcher.instrumentation = instrumentation;
    }

    public static void agentmain(String args, Instrumentation instrumentation) {
        Launcher.instrumentation = instrumentation;
    }

    // Bosses are named on the command line, or read one a line from standard input.
    public static void main(String[] args) throws Exception {
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars != null ? jars : new File[0]) instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));
        start(Path.of(""));
        Iterable<String> bosses = args.length > 0 ? List.of(args) : new BufferedReader(new InputStreamReader(System.in)).lines()::iterator;
        for (String boss : bosses) Game.fight(boss.trim(), System.out::println);
    }

    public static synchronized void start(Path dir) throws Exception {
        if (gameDir != null) return;
        gameDir = dir;
        startMixin();
        for (URL modsToml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) loadMods(modsToml.toURI());
        loadConfigs();
    }

    private static void startMixin() throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
            }
        }
        // Mixin applies no config until its environment has gone to the default phase.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only the boss mod's classes are passed to Mixin here; under Forge, every class
                // the game's transforming loader loads goes through it.
                if (name == null || !name.startsWith("net/unusual/block_factorys_bosses/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable error) {
                    // The JVM would load the class untouched; the game crashes instead.
                    error.printStackTrace();
                    System.exit(1);
                    return null;
                }
            }
        });
    }

    // A mods.toml marks a mod's location: its @Mod classes are constructed and its mod-bus
    // subscribers registered, found with ASM so that no mixin class is loaded.
    private static void loadMods(URI modsToml) throws Exception {
        if (modsToml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(modsToml, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
            }
        }
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(Path.of(modsToml).getParent().getParent())) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path classFile : classFiles) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(classFile)).accept(node, ClassReader.SKIP_CODE);
            String name = node.name.replace('/', '.');
            for (AnnotationNode annotation : node.visibleAnnotations != null ? node.visibleAnnotations : List.<AnnotationNode>of()) {
                if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                    ModLoadingContext.get().modId = (String) annotation.values.get(1);
                    Class.forName(name).getConstructor().newInstance();
                } else if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")
                        && annotation.values.contains("bus") && ((String[]) annotation.values.get(annotation.values.indexOf("bus") + 1))[1].equals("MOD")) {
                    // Only static @SubscribeEvent methods of MOD-bus subscribers are kept, and
                    // default-bus subscribers are skipped, while Forge also registers those on its
                    // own event bus.
                    for (Method method : Class.forName(name).getDeclaredMethods()) {
                        if (!Modifier.isStatic(method.getModifiers()) || !method.isAnnotationPresent(SubscribeEvent.class)) continue;
                        method.setAccessible(true);
                        modBus.add(method);
                    }
                }
            }
        }
    }

    // Each registered config is its file in config/, written with the defaults and comments of the
    // keys it misses, and read again, with ModConfigEvent posted, whenever the file has changed.
    static void loadConfigs() throws Exception {
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            // Changes are seen only when this runs, at start and at each Game.fight, not through a
            // file watcher as in Forge.
            if (Files.exists(file) && Files.readString(file).equals(readConfigs.get(config))) continue;
            Files.createDirectories(file.getParent());
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
            data.load();
            boolean missing = false;
            for (ForgeConfigSpec.BooleanValue value : config.getSpec().values) {
                // A key that is present is kept whatever its value, while Forge also replaces a
                // value of the wrong type with the default and saves the file.
                if (data.contains(value.path())) continue;
                data.set(value.path(), value.defaultValue());
                data.setComment(value.path(), value.comment());
                missing = true;
            }
            if (missing) data.save();
            config.getSpec().config = data;
            readConfigs.put(config, Files.readString(file));
            // A plain ModConfigEvent is posted every time, where Forge posts its Loading event
            // first and Reloading after a change.
            ModConfigEvent event = new ModConfigEvent(config);
            for (Method method : modBus) {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(null, event);
            }
        }
    }
}
