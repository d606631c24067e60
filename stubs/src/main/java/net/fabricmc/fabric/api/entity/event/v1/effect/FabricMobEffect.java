package net.fabricmc.fabric.api.entity.event.v1.effect;

import net.minecraft.class_1293;
import net.minecraft.class_1309;

/** Stand-in for Fabric API's effect hooks: the host calls them when an effect instance is added to or removed from a living entity. */
public interface FabricMobEffect {
    default void onEffectAdded(class_1293 effectInstance, class_1309 entity) {}

    default void onEffectRemoved(class_1293 effectInstance, class_1309 entity) {}
}
