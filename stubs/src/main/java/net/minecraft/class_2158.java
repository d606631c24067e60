package net.minecraft;

/** Stand-in for Minecraft's CommandFunction. */
public record class_2158<T>(class_2960 id) {}
