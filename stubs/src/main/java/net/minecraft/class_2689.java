package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's StateManager; class_2690 is its Builder, collecting a block's properties. */
public final class class_2689 {
    private class_2689() {}

    public static final class class_2690<O, S> {
        final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }
    }
}
