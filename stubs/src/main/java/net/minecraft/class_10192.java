package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Stand-in for Minecraft's EquippableComponent: a slot and, optionally, the entity types allowed to wear it.
 * JSON: {"slot": "head", "allowed_entities": "minecraft:zombie" or a list of ids}.
 */
public record class_10192(String slot, Optional<List<class_6880<class_1299<?>>>> comp_3177) {
    public static final Codec<class_10192> CODEC = class_10192::decode;

    /** As the game has it: no list allows all, else the list must hold the type's own registry entry. */
    public boolean method_64015(class_1299<?> type) {
        return comp_3177.map(list -> list.contains(class_7923.ENTITY_TYPE.getEntry(type))).orElse(true);
    }

    private static DataResult<class_10192> decode(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        String slot = object.get("slot").getAsString();
        JsonElement allowed = object.get("allowed_entities");
        if (allowed == null) {
            return DataResult.success(new class_10192(slot, Optional.empty()));
        }
        List<class_6880<class_1299<?>>> entries = new ArrayList<>();
        Iterable<JsonElement> ids = allowed.isJsonArray() ? allowed.getAsJsonArray() : List.of(allowed);
        for (JsonElement id : ids) {
            class_1299<?> type = class_7923.ENTITY_TYPE.get(class_2960.method_60654(id.getAsString()));
            if (type == null) {
                return DataResult.error("Unknown entity type " + id, null);
            }
            entries.add(class_7923.ENTITY_TYPE.getEntry(type));
        }
        return DataResult.success(new class_10192(slot, Optional.of(entries)));
    }
}
