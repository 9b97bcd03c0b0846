// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. Owner values.
package com.iab.omid.library.yahooinc1.adsession;

public enum Owner {
    NATIVE,
    JAVASCRIPT,
    NONE
}
