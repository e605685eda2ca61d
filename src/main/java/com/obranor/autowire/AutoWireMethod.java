/*
 * Source-only annotation, dropped at compile time, giving key and value arrays and a source type
 * defaulting to ManifestValue.
 */
package com.obranor.autowire;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = java.lang.annotation.RetentionPolicy.SOURCE)
public @interface AutoWireMethod {
    AutoWireSourceType type() default AutoWireSourceType.ManifestValue;
    String[] keys();
    String[] values();
}
