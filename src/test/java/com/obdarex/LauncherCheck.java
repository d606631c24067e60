/*
 * Runs inside the game JVM that PackagedModIT starts, and prints one line that the test matches
 * word for word. It writes Health 5 into a player through class_3169. It checks that a class_10192
 * whose only entry has no registry key still allows the zombie type. It also checks that no zip
 * file system is left open over mods/marked.jar.
 */
package com.obdarex;

import java.net.URI;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_10192;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3169;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** The game's part in PackagedModIT: run by the launcher after start-up, it prints what the woven classes do. */
public final class LauncherCheck {

    public static void main(String[] args) throws Exception {
        class_1657 player = new class_1657(new class_1937());
        class_2487 nbt = new class_2487();
        nbt.put("Health", 5);
        new class_3169(player).method_13880(nbt);
        class_1299<?> zombie = class_7923.ENTITY_TYPE.get(class_2960.method_60654("zombie"));
        class_10192 direct = new class_10192("head", Optional.of(List.of(new class_6880<>(Optional.empty(), zombie))));
        boolean closed = false;
        try {
            // Throws FileSystemNotFoundException when no zip file system is open for this jar URI;
            // the relative path resolves against the game folder the launcher runs in.
            FileSystems.getFileSystem(URI.create("jar:" + Path.of("mods", "marked.jar").toUri()));
        } catch (FileSystemNotFoundException e) {
            closed = true;
        }
        System.out.println("game part: player health " + player.data.get("Health")
                + ", direct entry allowed " + direct.method_64015(zombie) + ", marked jar closed " + closed);
    }
}
