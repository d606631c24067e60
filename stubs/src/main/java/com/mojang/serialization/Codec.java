package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Stand-in for DataFixerUpper's Codec, decoding from JSON only. */
@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsInt())
            : DataResult.error("Not a number: " + json, null);

    DataResult<A> decode(JsonElement input);

    /**
     * Ignores ops, unlike DataFixerUpper, which reads the input through them.
     */
    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        return decode(input);
    }
}
