package com.fenvolia.taskerm.util;

/**
 * Receives one result, on the thread that produces it.
 */
public interface Callback<T> {
    void onResult(T result);
}
