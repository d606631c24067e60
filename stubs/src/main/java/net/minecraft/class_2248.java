package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Block: builds a state for every combination of the properties that method_9515 adds. */
public class class_2248 extends class_4970 {
    private final List<class_2680> states = new ArrayList<>();
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        // Combinations follow the order in which method_9515 added the properties; Minecraft's
        // StateManager sorts properties by name, so state order can differ.
        List<Map<class_2769<?>, Comparable<?>>> combinations = List.of(Map.of());
        for (class_2769<?> property : builder.properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.values) {
                    Map<class_2769<?>, Comparable<?>> entries = new LinkedHashMap<>(combination);
                    entries.put(property, value);
                    next.add(entries);
                }
            }
            combinations = next;
        }
        combinations.forEach(entries -> states.add(new class_2680(this, entries)));
        defaultState = states.get(0);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        defaultState = state;
    }

    public List<class_2680> getStates() {
        return states;
    }
}
