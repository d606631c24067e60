package net.minecraft;

/** Stand-in for Minecraft's ServerCommandSource: the entity a command runs as, and its world. */
public record class_2168(class_1297 entity, class_3218 world) {}
