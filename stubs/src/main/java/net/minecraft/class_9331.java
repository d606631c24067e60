package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's ComponentType: a data component's type, with the codec of its value. */
public final class class_9331<T> {
    final Codec<T> codec;

    public class_9331(Codec<T> codec) {
        this.codec = codec;
    }
}
