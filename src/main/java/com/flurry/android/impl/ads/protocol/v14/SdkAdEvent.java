/*
 * Records an event type with string parameters and a long time offset; toString prints the map in
 * its own string form.
 */
package com.flurry.android.impl.ads.protocol.v14;

import java.util.Map;

public class SdkAdEvent {
    public String type;
    public Map<String, String> params;
    public long timeOffset;
    @Override
    public String toString() {
        return "\n { \n type " + this.type + ",\n params " + this.params + ",\n timeOffset " + this.timeOffset + "\n } \n";
    }
}
