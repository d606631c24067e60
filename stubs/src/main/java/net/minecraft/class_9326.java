package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in for Minecraft's ComponentChanges: component types set to a value, or removed (an empty value).
 * JSON: {"namespace:type": value, "!namespace:type": {}}.
 */
public final class class_9326 {
    public static final class_9326 field_49588 = new class_9326(Map.of());
    public static final Codec<class_9326> field_49589 = class_9326::decode;

    private final Map<class_9331<?>, Optional<?>> changes;

    private class_9326(Map<class_9331<?>, Optional<?>> changes) {
        this.changes = changes;
    }

    public Set<Map.Entry<class_9331<?>, Optional<?>>> method_57846() {
        return changes.entrySet();
    }

    /** An entry that fails is an error; the result then keeps the other entries as its partial value. */
    private static DataResult<class_9326> decode(JsonElement json) {
        if (!json.isJsonObject()) {
            return DataResult.error("Not a map: " + json, null);
        }
        Map<class_9331<?>, Optional<?>> changes = new LinkedHashMap<>();
        List<String> errors = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            boolean removal = entry.getKey().startsWith("!");
            class_2960 id = class_2960.method_60654(removal ? entry.getKey().substring(1) : entry.getKey());
            class_9331<?> type = class_7923.COMPONENT_TYPE.get(id);
            if (type == null) {
                errors.add("No component type " + id);
            } else if (removal) {
                // The value after a removal key is never read here; Minecraft decodes it as an
                // empty map and rejects a non-map value.
                changes.put(type, Optional.empty());
            } else {
                try {
                    type.codec.decode(entry.getValue()).resultOrPartial(e -> errors.add(id + ": " + e))
                            .ifPresent(value -> changes.put(type, Optional.of(value)));
                } catch (RuntimeException e) {
                    errors.add(id + ": " + e.getMessage());
                }
            }
        }
        class_9326 result = new class_9326(changes);
        return errors.isEmpty() ? DataResult.success(result) : DataResult.error(String.join("; ", errors), result);
    }
}
