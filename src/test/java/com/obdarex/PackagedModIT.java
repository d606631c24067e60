/*
 * Builds a temporary game folder, starts the launcher jar in a separate JVM there and checks its
 * combined output. The folder holds the mod jar, marked, unmarked and broken jars, a jar carrying
 * LauncherCheck, and loose definition files. One run therefore covers jar scanning, folder
 * scanning and the in-game checks.
 */
package com.obdarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The packaged mod, started by the stand-in launcher in a game folder, in its own JVM. */
class PackagedModIT {

    /**
     * Closing the stream through try-with-resources writes the zip's central directory; without it
     * the file is not a readable jar.
     */
    static void jar(Path file, Map<String, byte[]> entries) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
            }
        }
    }

    /**
     * Parent folders come first, since paths such as item/nested/deep.json point into folders that
     * do not exist yet.
     */
    static void write(Path game, String file, String json) throws IOException {
        Files.createDirectories(game.resolve(file).getParent());
        Files.writeString(game.resolve(file), json);
    }

    @Test
    void launcherStartsTheModFromItsGameFolderAndMarkedJars(@TempDir Path game) throws Exception {
        Path mods = Files.createDirectories(game.resolve("mods"));
        Files.copy(Path.of(System.getProperty("modJar")), mods.resolve("obdarex-1.0.0.jar"));
        // The .obdarex entry marks this jar for scanning; unmarked.jar lacks it, so its stone item
        // must not be counted.
        jar(mods.resolve("marked.jar"), Map.of(".obdarex", new byte[0],
                "assets/obdarex/data/extra/item/gem.json", "{\"item_id\":\"gem\"}".getBytes(StandardCharsets.UTF_8)));
        jar(mods.resolve("unmarked.jar"), Map.of(
                "assets/obdarex/data/plain/item/stone.json", "{\"item_id\":\"stone\"}".getBytes(StandardCharsets.UTF_8)));
        // Three bytes that are not a zip, to bring about the scan-failure line for broken.jar.
        Files.write(mods.resolve("broken.jar"), new byte[] {1, 2, 3});
        try (InputStream check = LauncherCheck.class.getResourceAsStream("LauncherCheck.class")) {
            // Carries LauncherCheck's compiled bytes, read from the test classpath, next to a
            // minimal fabric.mod.json.
            jar(mods.resolve("check.jar"), Map.of("fabric.mod.json", "{\"id\":\"check\"}".getBytes(StandardCharsets.UTF_8),
                    "com/obdarex/LauncherCheck.class", check.readAllBytes()));
        }
        write(game, "obdarex/data/t/item/ruby.json", "{\"item_id\":\"ruby\"}");
        write(game, "obdarex/data/t/block/crate.json", "{\"block_id\":\"crate\"}");
        // The summary must report 2 items, ruby and gem, so vanilla, deep and notes.txt register
        // nothing.
        write(game, "obdarex/data/minecraft/item/vanilla.json", "{\"item_id\":\"vanilla\"}");
        write(game, "obdarex/data/t/item/nested/deep.json", "{\"item_id\":\"deep\"}");
        write(game, "obdarex/data/t/item/notes.txt", "{\"item_id\":\"notes\"}");

        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", System.getProperty("launcherJar"), "com.obdarex.LauncherCheck")
                .directory(game.toFile()).redirectErrorStream(true).start();
        // Reads all output before waitFor, so a full pipe cannot stall the child process.
        String log = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, run.waitFor(), log);
        assertTrue(log.contains("[ObdaRex] 已注册物品: t:ruby"), log);
        assertTrue(log.contains("[ObdaRex] 已注册物品: extra:gem"), log);
        assertTrue(log.contains("[ObdaRex] 扫描外部JAR失败: broken.jar"), log);
        assertTrue(log.contains("[ObdaRex] 模组初始化完成，共注册 2 个自定义物品，1 个自定义方块"), log);
        assertTrue(log.contains("game part: player health 5, direct entry allowed true, marked jar closed true"), log);
    }
}
