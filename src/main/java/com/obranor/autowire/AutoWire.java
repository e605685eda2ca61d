/*
 * Type-level annotation kept at runtime, so reflection can read its value, key and adapter name
 * arrays, and default key and adapter.
 */
package com.obranor.autowire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = java.lang.annotation.RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AutoWire {
    String value();
    String[] keys();
    String[] adapters();
    String defaultKey();
    String defaultAdapter();
}
