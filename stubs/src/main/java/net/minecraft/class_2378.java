package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's Registry: entries by id, each id registered once. */
public class class_2378<T> {
    public final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public class_2378(String name) {
        key = new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", name));
    }

    /**
     * This stub never freezes, unlike Minecraft's registries, which reject registration once
     * frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Duplicate registration for " + id + " in " + registry.key.value());
        }
        return entry;
    }

    public T get(class_2960 id) {
        return entries.get(id);
    }

    public class_2960 getId(T entry) {
        return entries.entrySet().stream().filter(e -> e.getValue() == entry).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** The registered entry's reference: its value with its registry key. */
    public class_6880<T> getEntry(T entry) {
        return new class_6880<>(Optional.of(class_5321.method_29179(key, getId(entry))), entry);
    }
}
