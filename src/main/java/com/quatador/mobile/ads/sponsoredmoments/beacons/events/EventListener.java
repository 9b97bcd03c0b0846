/*
 * Callback for events of type T. EventManager calls notify on a background handler.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

public interface EventListener<T extends Event> {

    public void notify(final T event);

}
