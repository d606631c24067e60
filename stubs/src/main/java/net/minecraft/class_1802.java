package net.minecraft;

import java.util.function.Function;

/** Stand-in for Minecraft's Items: makes items and registers them in the item registry. */
public final class class_1802 {
    private class_1802() {}

    public static class_1792 method_51348(class_5321<class_1792> key, Function<class_1792.class_1793, class_1792> factory,
            class_1792.class_1793 settings) {
        return class_2378.method_10230(class_7923.ITEM, key.method_29177(), factory.apply(settings));
    }

    /** Registers the block's item under the block's id. */
    public static class_1792 method_7989(class_2248 block) {
        return class_2378.method_10230(class_7923.ITEM, class_7923.BLOCK.getId(block), new class_1792(new class_1792.class_1793()));
    }
}
