// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. The session kept by the registry while it runs.
package com.iab.omid.library.yahooinc1.adsession;

import android.view.View;

import com.iab.omid.library.yahooinc1.internal.AdSessionRegistry;
import com.iab.omid.library.yahooinc1.publisher.AdSessionStatePublisher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class InternalAdSession extends AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher adSessionStatePublisher = new AdSessionStatePublisher();
    private final List<WeakReference<View>> friendlyObstructions = new ArrayList<>();
    private WeakReference<View> adView;
    private boolean started;
    private boolean finished;
    boolean impressionOccurred;
    boolean loaded;

    InternalAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    /**
     * start only flags the session and adds it to the registry; unlike the OM SDK, nothing goes
     * through the state publisher, so no measurement begins.
     */
    @Override
    public void start() {
        if (started || finished) {
            return;
        }
        started = true;
        AdSessionRegistry.getInstance().addActiveAdSession(this);
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        adView = null;
        friendlyObstructions.clear();
        AdSessionRegistry.getInstance().removeAdSession(this);
    }

    /**
     * A null ad view is stored here and a null obstruction is skipped, where the OM SDK throws
     * IllegalArgumentException for both.
     */
    @Override
    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished || view == null || findObstruction(view) != null) {
            return;
        }
        friendlyObstructions.add(new WeakReference<>(view));
    }

    @Override
    public void removeFriendlyObstruction(View view) {
        WeakReference<View> ref = findObstruction(view);
        if (ref != null) {
            friendlyObstructions.remove(ref);
        }
    }

    @Override
    public void removeAllFriendlyObstructions() {
        friendlyObstructions.clear();
    }

    private WeakReference<View> findObstruction(View view) {
        for (Iterator<WeakReference<View>> it = friendlyObstructions.iterator(); it.hasNext(); ) {
            WeakReference<View> ref = it.next();
            if (ref.get() == view) {
                return ref;
            }
        }
        return null;
    }

    @Override
    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }

    public View getAdView() {
        return adView == null ? null : adView.get();
    }

    public AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    public AdSessionContext getContext() {
        return context;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }
}
