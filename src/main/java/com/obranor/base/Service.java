/*
 * Source-only marker annotation whose boolean value defaults to true.
 */
package com.obranor.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface Service {
    boolean value() default true;
}
