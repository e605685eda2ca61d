package com.obranor.utils;

/**
 * Creates objects by class name through their public no-argument constructor. Every failure is
 * swallowed and answered with null.
 */
public final class Reflection {

    public static Object createInstance(String className) {
        try {
            // Errors are not caught and propagate, such as a class failing its static initializer.
            return createInstance(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object createInstance(Class cls) {
        try {
            // Needs a public no-argument constructor. Any exception, including one thrown by the
            // constructor, gives null.
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
