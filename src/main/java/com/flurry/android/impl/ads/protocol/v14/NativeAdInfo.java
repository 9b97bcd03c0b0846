/*
 * Describes a native ad with an integer style, several string settings, a template and a list of
 * NativeAsset entries, all printed by toString.
 */
package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;

public class NativeAdInfo {
    public int style;
    public String feedbackDomain;
    public String appInfo;
    public String uiParams;
    public List<NativeAsset> assets;
    public String carasoulgroup;
    public String template;
    @Override
    public String toString() {
        // Fields print out of declaration order, with carasoulgroup third, before appInfo.
        return "\n { \n style " + this.style + ",\n feedbackDomain " + this.feedbackDomain + ",\n carasoulgroup " + this.carasoulgroup + ",\n appInfo " + this.appInfo + ",\n uiParams " + this.uiParams + ",\n assets " + this.assets + ",\n template " + this.template + "\n } \n";
    }
}
