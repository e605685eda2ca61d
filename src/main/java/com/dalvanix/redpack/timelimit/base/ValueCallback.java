/*
 * Function-like callback: execute takes a T and returns a V.
 */
package com.dalvanix.redpack.timelimit.base;

public interface ValueCallback<T, V> {
    V execute(T t);
}
