/*
 * Abstract base holding one mutable string value, null until setValue is called.
 */
package com.obranor.autowire;

public abstract class AutoWireBean {

    private String _value;

    public String value() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

}
