package net.minecraft.server;

import net.minecraft.class_2991;

/** Stand-in for Minecraft's MinecraftServer: holds its function manager. */
public class MinecraftServer {
    private final class_2991 functionManager = new class_2991();

    public class_2991 method_3740() {
        return functionManager;
    }
}
