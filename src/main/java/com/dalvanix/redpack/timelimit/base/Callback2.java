/*
 * Two-argument callback: execute receives a T and a V and returns nothing.
 */
package com.dalvanix.redpack.timelimit.base;

public interface Callback2<T, V> {
    void execute(T t, V v);
}
