/*
 * Holds an integer type and a string id, and toString prints them one field per line.
 */
package com.flurry.android.impl.ads.protocol.v14;

public class AdReportedId {
    public int type;
    public String id;
    @Override
    public String toString() {
        return "{ \n type " + this.type + ",\nid" + this.id + "\n } \n";
    }
}
