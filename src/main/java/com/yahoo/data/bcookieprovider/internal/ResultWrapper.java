/*
 * Plain holder that lets one object carry cookies, ids and opt-out flags together. Every field is
 * public with no accessors, so callers read and write the fields directly. The boxed Boolean
 * fields can also hold null, which the primitive boolean flags cannot.
 */
package com.yahoo.data.bcookieprovider.internal;

import java.net.HttpCookie;
import java.util.List;

public class ResultWrapper {
    public String mAIM;
    public String mAdId;
    public String mAmazonAdId;
    public HttpCookie mAOCookie;
    public String mAndroidId;
    public HttpCookie mBCookie;
    public boolean mIsBCookieSet;
    public String mBCookieValue;
    public int mBCookieSource;
    public String mDI;
    public String mDeviceIdSource;
    public String mHashedMacAddress;
    public Boolean mLimitAdTracking;
    public String mOOCCookie;
    // a1YahooCookie set by client, bcookie is a1
    public HttpCookie a1YahooCookie;
    public List<HttpCookie> mOOCCookieList;
    public boolean mBCookieEOL;
    public Boolean mConfigOptout;
    public Boolean mOptout;
}
