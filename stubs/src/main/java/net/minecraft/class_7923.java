package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's Registries, with the few built-in entries that the mod's data refers to. */
public final class class_7923 {
    public static final class_2378<class_1291> field_41174 = new class_2378<>("mob_effect");
    public static final class_2378<class_1792> ITEM = new class_2378<>("item");
    public static final class_2378<class_2248> BLOCK = new class_2378<>("block");
    public static final class_2378<class_1299<?>> ENTITY_TYPE = new class_2378<>("entity_type");
    public static final class_2378<class_9331<?>> COMPONENT_TYPE = new class_2378<>("data_component_type");

    static {
        for (String type : new String[] {"player", "zombie", "skeleton"}) {
            class_2378.method_10230(ENTITY_TYPE, class_2960.method_60655("minecraft", type), new class_1299<>());
        }
        // Plain Codec.INT accepts any integer, while the game's max_stack_size codec allows only 1
        // to 99.
        class_2378.method_10230(COMPONENT_TYPE, class_2960.method_60654("max_stack_size"), new class_9331<>(Codec.INT));
        class_2378.method_10230(COMPONENT_TYPE, class_2960.method_60654("equippable"), new class_9331<>(class_10192.CODEC));
    }

    private class_7923() {}
}
