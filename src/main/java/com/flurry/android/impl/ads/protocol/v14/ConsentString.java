/*
 * Holds a consent value with its format label, both printed by toString.
 */
package com.flurry.android.impl.ads.protocol.v14;

public class ConsentString {
    public String format;
    public String value;
    @Override
    public String toString() {
        return "{ \n format " + this.format + ",\nvalue" + this.value + "\n } \n";
    }
}
