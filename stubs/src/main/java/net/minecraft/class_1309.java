package net.minecraft;

/** Stand-in for Minecraft's LivingEntity. */
public class class_1309 extends class_1297 {
    public class_1309(class_1937 world) {
        super(world);
    }

    /**
     * Minecraft's source also carries position, rotation, name and permission level; this one
     * keeps only entity and world.
     */
    public class_2168 method_5671(class_3218 world) {
        return new class_2168(this, world);
    }
}
