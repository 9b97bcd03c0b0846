/*
 * A mutable pair of two strings in public fields, both null until assigned.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class StringPair {
     public String first;
     public String second;
}
