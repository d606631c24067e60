package net.minecraft;

/** Stand-in for Minecraft's FunctionCommand. */
public final class class_3062 {
    private class_3062() {}

    /** The source a function runs with: the same entity and world. */
    public static class_2168 method_54272(class_2168 source) {
        return new class_2168(source.entity(), source.world());
    }
}
