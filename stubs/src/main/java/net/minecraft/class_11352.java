package net.minecraft;

/** Stand-in for Minecraft's NbtReadView: the NBT that an entity reads its data from. */
public record class_11352(class_8942 reporter, class_2487 nbt) {
    public static class_11352 method_71417(class_8942 reporter, Object registries, class_2487 nbt) {
        return new class_11352(reporter, nbt);
    }
}
