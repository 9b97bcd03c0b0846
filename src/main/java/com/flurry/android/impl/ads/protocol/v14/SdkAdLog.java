package com.flurry.android.impl.ads.protocol.v14;

import java.util.List;

/** One ad log as sent to the ad log server: the session, the ad's log id and its events. */
public class SdkAdLog {
    public long sessionId;
    public String adLogGUID;
    public List<SdkAdEvent> sdkAdEvents;
}
