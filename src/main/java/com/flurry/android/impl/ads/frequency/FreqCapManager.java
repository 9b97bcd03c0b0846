package com.flurry.android.impl.ads.frequency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Keeps the frequency caps by ad id until they expire; the ad requests report them. */
public class FreqCapManager {
    public final HashMap<String, FreqCapInfo> freqCapInfoById = new HashMap<>();

    public synchronized void discardExpiredFreqCapObjects() {
        long now = System.currentTimeMillis();
        Iterator<FreqCapInfo> it = freqCapInfoById.values().iterator();
        while (it.hasNext()) {
            if (it.next().getExpirationTime() <= now) {
                it.remove();
            }
        }
    }

    public synchronized List<FreqCapInfo> getAllFreqCapInfoObjects() {
        return new ArrayList<>(freqCapInfoById.values());
    }
}
