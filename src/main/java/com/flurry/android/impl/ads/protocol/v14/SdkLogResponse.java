/*
 * Holds a result string and a list of error messages; toString prints both on separate lines.
 */
package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;

public class SdkLogResponse {
    public String result;
    public List<String> errors;
    @Override
    public String toString() {
        return "\n { \n result " + this.result + ",\n errors " + this.errors + "\n } \n";
    }
}
