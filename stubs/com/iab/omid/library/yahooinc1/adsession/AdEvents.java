// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. Impression and loaded events of a session; they are only recorded.
package com.iab.omid.library.yahooinc1.adsession;

import com.iab.omid.library.yahooinc1.adsession.media.VastProperties;

public final class AdEvents {
    private final InternalAdSession adSession;

    private AdEvents(InternalAdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (!(adSession instanceof InternalAdSession) || ((InternalAdSession) adSession).isFinished()) {
            throw new IllegalStateException("AdSession is finished or not created by the SDK");
        }
        return new AdEvents((InternalAdSession) adSession);
    }

    public void impressionOccurred() {
        if (!adSession.isStarted() || adSession.isFinished()) {
            throw new IllegalStateException("AdSession is not started or is finished");
        }
        adSession.impressionOccurred = true;
    }

    public void loaded() {
        adSession.loaded = true;
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        adSession.loaded = true;
    }
}
