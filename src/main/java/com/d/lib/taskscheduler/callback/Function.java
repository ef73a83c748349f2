package com.d.lib.taskscheduler.callback;

import android.support.annotation.NonNull;

/**
 * Represents a function with one argument.
 * @param <T> the first argument type
 * @param <R> the return type
 */
public interface Function<T, R> {

    /**
     * Calculate a value based on the input value.
     * @param t the input value
     * @return the return value
     * @throws Exception on error
     */
    R apply(@NonNull T t) throws Exception;
}
