/*
 * Contract for objects exposing a single string value through value().
 */
package com.obranor.autowire;

public interface IAutoWireBean {
    String value();
}
