package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's class loader. A class outside the parent-first packages is read here
 * (own URLs first, then the parent's class path), woven by the real Mixin transformer and defined
 * with the CodeSource of the jar or folder it came from. Mixin starts on the first class to weave,
 * with the configs of every fabric.mod.json in sight. It serves as the JVM's system class loader
 * (-Djava.system.class.loader) and as the loader that the Launcher creates.
 */
public class WeavingClassLoader extends URLClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.common.", "com.google.gson.", "org.slf4j.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "standin.loader.");
    private static IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    public WeavingClassLoader(ClassLoader parent) {
        this(new URL[0], parent);
    }

    public WeavingClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = PARENT_FIRST.stream().anyMatch(name::startsWith) ? null : classUrl(path);
        if (url == null || "jrt".equals(url.getProtocol())) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try (InputStream in = url.openStream()) {
                    byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                    // jar:file:/game/mods/a.jar!/x/Y.class -> file:/game/mods/a.jar; file:/classes/x/Y.class -> file:/classes/
                    String location = url.toString().substring(0, url.toString().length() - path.length());
                    if (location.startsWith("jar:")) {
                        location = location.substring(4, location.length() - 2);
                    }
                    CodeSource source = new CodeSource(new URL(location), (Certificate[]) null);
                    loaded = defineClass(name, bytes, 0, bytes.length, source);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    URL classUrl(String path) {
        URL url = findResource(path);
        return url != null ? url : getParent().getResource(path);
    }

    private IMixinTransformer transformer() throws IOException {
        synchronized (WeavingClassLoader.class) {
            if (transformer == null) {
                LoaderMixinService.loader = this;
                MixinBootstrap.init();
                for (URL mod : Collections.list(getResources("fabric.mod.json"))) {
                    try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                        JsonElement mixins = JsonParser.parseReader(reader).getAsJsonObject().get("mixins");
                        if (mixins != null) {
                            // Fabric also takes objects naming a config and an environment,
                            // skipping configs for the other side; getAsString throws on those
                            // here.
                            mixins.getAsJsonArray().forEach(config -> Mixins.addConfiguration(config.getAsString()));
                        }
                    }
                }
                // Fabric sets the side from the environment it launches, client or server; here it
                // is always the server.
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
                try {
                    // Mixin applies nothing, and says nothing, until the environment reaches DEFAULT.
                    Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                    gotoPhase.setAccessible(true);
                    gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                    gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot start Mixin", e);
                }
                transformer = LoaderMixinService.transformerFactory.createTransformer();
            }
            return transformer;
        }
    }
}
