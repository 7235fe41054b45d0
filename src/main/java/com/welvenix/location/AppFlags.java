/*
 * Holds a compile-time constant debug switch, currently set to false.
 */
package com.welvenix.location;

final public class AppFlags {

    public static final boolean debug = false;
}
