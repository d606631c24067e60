package com.mojang.serialization;

/** Stand-in for DataFixerUpper's JsonOps: names JSON (Gson's JsonElement) as the format a codec reads. */
public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
