// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. FriendlyObstructionPurpose values.
package com.iab.omid.library.yahooinc1.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
