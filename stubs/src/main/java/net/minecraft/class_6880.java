package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's RegistryEntry: a reference (registry key and value) or a direct value (no key). */
public record class_6880<T>(Optional<class_5321<T>> method_40230, T comp_349) {}
