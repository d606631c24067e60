package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

/** Stand-in for DataFixerUpper's DataResult: a value, or an error message with a partial value or none. */
public record DataResult<R>(R value, String error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(String message, R partial) {
        return new DataResult<>(partial, message);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error);
        }
        return Optional.ofNullable(value);
    }
}
