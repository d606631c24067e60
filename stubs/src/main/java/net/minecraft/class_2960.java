package net.minecraft;

/** Stand-in for Minecraft's Identifier: "namespace:path", in lower-case letters, digits and "_-." ("/" also in the path). */
public record class_2960(String namespace, String path) {
    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new class_151("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path"; without a colon the namespace is "minecraft". */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
