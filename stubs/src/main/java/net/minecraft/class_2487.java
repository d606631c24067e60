package net.minecraft;

import java.util.LinkedHashMap;

/** Stand-in for Minecraft's NbtCompound: named values. */
public class class_2487 extends LinkedHashMap<String, Object> {}
