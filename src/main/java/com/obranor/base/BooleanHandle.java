/*
 * Callback that receives a single boolean result, passed as confirm.
 */
package com.obranor.base;

public interface BooleanHandle {
    void handle(boolean confirm);
}
