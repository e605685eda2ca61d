/*
 * One-argument callback: execute receives a value of type T and returns nothing.
 */
package com.dalvanix.redpack.timelimit.base;

public interface Callback1<T> {
    void execute(T t);
}
