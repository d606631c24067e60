package net.minecraft;

/** Stand-in for Minecraft's BlockPos (a type only). */
public interface class_2338 {}
