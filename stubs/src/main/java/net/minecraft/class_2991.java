package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's CommandFunctionManager: the data pack's functions by id; running one records it. */
public class class_2991 {
    private final Map<class_2960, class_2158<class_2168>> functions = new HashMap<>();
    /** Every run, in order, as "function as entity-UUID". */
    public final List<String> runs = new ArrayList<>();

    public void add(class_2960 id) {
        functions.put(id, new class_2158<>(id));
    }

    public Optional<class_2158<class_2168>> method_12905(class_2960 id) {
        return Optional.ofNullable(functions.get(id));
    }

    public void method_12904(class_2158<class_2168> function, class_2168 source) {
        runs.add(function.id() + " as " + source.entity().method_5667());
    }
}
