package net.minecraft;

/** Stand-in for Minecraft's ShapeContext (a type only). */
public interface class_3726 {}
