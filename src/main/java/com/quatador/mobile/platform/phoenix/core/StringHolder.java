/*
 * Mutable holder for one string, whose value starts as null.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class StringHolder {
    public String value;
}
