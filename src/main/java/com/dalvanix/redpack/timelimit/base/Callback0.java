/*
 * No-argument callback whose execute method takes nothing and returns nothing.
 */
package com.dalvanix.redpack.timelimit.base;

public interface Callback0 {
    void execute();
}
