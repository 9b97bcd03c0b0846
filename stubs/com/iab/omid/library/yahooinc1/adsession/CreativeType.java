// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. CreativeType values.
package com.iab.omid.library.yahooinc1.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT,
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    VIDEO,
    AUDIO
}
