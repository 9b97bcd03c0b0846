/*
 * An Event that carries an AdEvent and a depth. It is posted under the AdEvent class name, so
 * listeners registered for that name receive it.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

public class AdEventNotifier extends Event {

    public static final String kEventName = AdEvent.class.getName();

    public AdEvent fAdEvent = null;
    public int fDepth = 0;

    public AdEventNotifier() {
        super(kEventName);
    }

}
