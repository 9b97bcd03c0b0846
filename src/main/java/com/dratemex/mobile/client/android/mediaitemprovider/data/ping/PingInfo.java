/*
 * Holds one ping result: the next time, the end of the current break, and the break items of some
 * Break subtype. The constructor sets all three, and the class has only getters, no setters.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.ping;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;

import java.util.List;

@InternalApi
public class PingInfo <T extends Break>{

    private float nextTime;
    private float currentBreakEnd;
    /**
     * The list is stored and returned as the same reference, so changes made by the caller to that
     * list show through the getter.
     */
    private List<T> breakItems;

    public PingInfo(float nextTime, float currentBreakEnd, List<T> breakItems) {
        this.nextTime = nextTime;
        this.currentBreakEnd = currentBreakEnd;
        this.breakItems = breakItems;
    }

    public List<T> getBreakItems() {
        return this.breakItems;
    }

    public float getCurrentBreakEnd() {
        return this.currentBreakEnd;
    }

    public float getNextTime() {
        return this.nextTime;
    }
}
