package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity: its UUID, its world and the NBT values it has read. */
public class class_1297 {
    private final class_1937 world;
    private UUID uuid = UUID.randomUUID();
    public final class_2487 data = new class_2487();

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_73183() {
        return world;
    }

    /** The error reporter's context: which entity is read. */
    public String method_71370() {
        return "entity " + uuid;
    }

    /** The registries that read data may refer to: here the static ones in class_7923. */
    public Object method_56673() {
        return class_7923.class;
    }

    /** Keeps every value read; a "UUID" value replaces the entity's UUID. */
    public void method_5651(class_11352 view) {
        data.putAll(view.nbt());
        if (view.nbt().get("UUID") instanceof UUID read) {
            uuid = read;
        }
    }
}
