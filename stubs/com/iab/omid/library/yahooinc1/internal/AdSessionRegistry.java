// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. The ad sessions that have started and not finished.
package com.iab.omid.library.yahooinc1.internal;

import com.iab.omid.library.yahooinc1.adsession.InternalAdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class AdSessionRegistry {
    private static final AdSessionRegistry INSTANCE = new AdSessionRegistry();
    private final ArrayList<InternalAdSession> adSessions = new ArrayList<>();

    private AdSessionRegistry() {
    }

    public static AdSessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addActiveAdSession(InternalAdSession adSession) {
        if (!adSessions.contains(adSession)) {
            adSessions.add(adSession);
        }
    }

    public synchronized void removeAdSession(InternalAdSession adSession) {
        adSessions.remove(adSession);
    }

    public synchronized Collection<InternalAdSession> getAdSessions() {
        return Collections.unmodifiableCollection(new ArrayList<>(adSessions));
    }

    public synchronized boolean hasActiveSessions() {
        return !adSessions.isEmpty();
    }
}
