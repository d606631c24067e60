package net.minecraft;

/** Stand-in for Minecraft's EntityType: the types live in class_7923.ENTITY_TYPE under their ids. */
public final class class_1299<T> {
    public static class_2960 method_5890(class_1299<?> type) {
        return class_7923.ENTITY_TYPE.getId(type);
    }
}
