package net.minecraft;

/** Stand-in for Minecraft's RegistryKeys: the keys of the block and item registries. */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_7923.BLOCK.key;
    public static final class_5321<class_2378<class_1792>> field_41197 = class_7923.ITEM.key;

    private class_7924() {}
}
