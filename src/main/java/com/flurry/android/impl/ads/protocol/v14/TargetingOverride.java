/*
 * Holds integer codes for age range and gender plus a list of persona integers; toString prints
 * each on its own line.
 */
package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;

public class TargetingOverride {
    public int ageRange;
    public int gender;
    public List<Integer> personas;
    @Override
    public String toString() {
        return "\n { \n ageRange " + this.ageRange + ",\n gender " + this.gender + ",\n personas " + this.personas + "\n } \n";
    }
}
