package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * Stand-in for Fabric Loader's launcher. Run in a game folder, it puts each mods/*.jar holding a
 * fabric.mod.json on a WeavingClassLoader, calls every "main" entrypoint's onInitialize(), then, if
 * a class name is given, runs that class's main (the game's part) in the same loader.
 */
public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        List<URL> mods = new ArrayList<>();
        List<String> entrypoints = new ArrayList<>();
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            jars = new File[0];
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar)) {
                ZipEntry modJson = file.getEntry("fabric.mod.json");
                if (modJson == null) {
                    continue;
                }
                mods.add(jar.toURI().toURL());
                try (Reader reader = new InputStreamReader(file.getInputStream(modJson), StandardCharsets.UTF_8)) {
                    JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    JsonElement main = points == null ? null : points.get("main");
                    if (main != null) {
                        // Only plain class-name strings work here; Fabric also takes objects with
                        // an adapter and value, on which getAsString throws, and Class::member
                        // references.
                        main.getAsJsonArray().forEach(name -> entrypoints.add(name.getAsString()));
                    }
                }
            } catch (ZipException e) {
                System.err.println("[Launcher] not a mod, unreadable: " + jar);
            }
        }
        WeavingClassLoader loader = new WeavingClassLoader(mods.toArray(new URL[0]), Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        // Fabric on a dedicated server also runs each "server" entrypoint after these; this stub
        // runs only "main".
        for (String name : entrypoints) {
            Class<?> entrypoint = Class.forName(name, true, loader);
            entrypoint.getMethod("onInitialize").invoke(entrypoint.getConstructor().newInstance());
        }
        if (args.length > 0) {
            Class.forName(args[0], true, loader).getMethod("main", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
    }
}
