// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. ImpressionType values.
package com.iab.omid.library.yahooinc1.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT,
    UNSPECIFIED,
    LOADED,
    BEGIN_TO_RENDER,
    ONE_PIXEL,
    VIEWABLE,
    AUDIBLE,
    OTHER
}
