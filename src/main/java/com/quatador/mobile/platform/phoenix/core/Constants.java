/*
 * Holds no members, and its private constructor keeps other classes from creating instances.
 */
package com.quatador.mobile.platform.phoenix.core;

public class Constants {

    private Constants() {
    }
}
