/*
 * Lists the autowire value sources; ManifestValue is the only constant.
 */
package com.obranor.autowire;

public enum AutoWireSourceType {
    ManifestValue
}
