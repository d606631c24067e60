package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's VoxelShape: its boxes, each x1, y1, z1, x2, y2, z2 in blocks. */
public record class_265(List<List<Double>> boxes) {}
