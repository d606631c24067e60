package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's BlockState: one combination of its block's property values. */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> entries;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
        this.block = block;
        this.entries = entries;
    }

    public Map<class_2769<?>, Comparable<?>> method_11656() {
        return entries;
    }

    public <T extends Comparable<T>> class_2680 method_11657(class_2769<T> property, T value) {
        // One message for both failures; Minecraft words a missing property and a disallowed value
        // differently.
        if (!entries.containsKey(property) || !property.values.contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " to " + value);
        }
        Map<class_2769<?>, Comparable<?>> wanted = new HashMap<>(entries);
        wanted.put(property, value);
        return block.getStates().stream().filter(state -> state.entries.equals(wanted)).findFirst().orElseThrow();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
