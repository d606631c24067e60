package net.minecraft;

/** Stand-in for Minecraft's World (a world that is not a server world). */
public class class_1937 {}
