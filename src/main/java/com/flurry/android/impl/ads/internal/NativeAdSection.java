package com.flurry.android.impl.ads.internal;

import java.util.ArrayList;

/** The ad units of one ad unit section of a native ad response. */
public class NativeAdSection {
    public String section;
    public ArrayList adUnits;
}
