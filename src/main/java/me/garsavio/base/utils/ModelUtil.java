package me.garsavio.base.utils;

public class ModelUtil {
    /** Turns on the debug output of the classes that test it. */
    public static final boolean DEBUG = false;
}
