/*
 * Holds an ad's width and height as integers, plus fix, format and alignment strings; toString
 * prints each field as a name and value on its own line.
 */
package com.flurry.android.impl.ads.protocol.v14;

public class AdSpaceLayout {
    public String fix;
    public String format;
    public String alignment;
    public int adWidth;
    public int adHeight;
    @Override
    public String toString() {
        return "{ \n adWidth " + this.adWidth + ",\nadHeight " + this.adHeight + ",\nfix " + this.fix + ",\nformat " + this.format + ",\nalignment " + this.alignment + "\n } \n";
    }

}
