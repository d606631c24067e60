package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for Minecraft's EntityDataObject, what /data edits an entity through; like the game, it refuses players. */
public class class_3169 {
    private static final Logger field_60334 = LoggerFactory.getLogger(class_3169.class);
    private final class_1297 field_13801;

    public class_3169(class_1297 entity) {
        this.field_13801 = entity;
    }

    public void method_13880(class_2487 nbt) throws CommandSyntaxException {
        if (field_13801 instanceof class_1657) {
            throw new CommandSyntaxException("Unable to modify player data");
        }
        UUID uuid = field_13801.method_5667();
        // Closing this reporter does nothing in these stubs, while the game's logging reporter
        // warns of gathered read errors on close.
        try (class_8942.class_11340 reporter = new class_8942.class_11340(field_13801.method_71370(), field_60334)) {
            field_13801.method_5651(class_11352.method_71417(reporter, field_13801.method_56673(), nbt));
        }
        field_13801.method_5826(uuid);
    }
}
