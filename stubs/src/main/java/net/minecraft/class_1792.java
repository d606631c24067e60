package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's Item: made from settings, it keeps their data components. */
public class class_1792 {
    private final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        components = Map.copyOf(settings.components);
    }

    public Map<class_9331<?>, Object> getComponents() {
        return components;
    }

    /** Stand-in for Item.Settings. */
    public static class class_1793 {
        private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
