/*
 * An Event that wraps an SMAdEvent and a depth. It is posted under the AdEvent class name, the
 * same name AdEventNotifier uses.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

public class SMAdEventNotifier extends Event {

    public static final String kEventName = AdEvent.class.getName();

    public SMAdEvent fAdEvent = null;
    public int fDepth = 0;

    public SMAdEventNotifier() {
        super(kEventName);
    }

}
