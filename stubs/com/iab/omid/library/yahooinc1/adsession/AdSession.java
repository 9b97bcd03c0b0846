// Stand-in for the IAB Open Measurement SDK (partner build): a plain stand-in that measures nothing. A measurement session of one ad.
package com.iab.omid.library.yahooinc1.adsession;

import android.view.View;

import com.iab.omid.library.yahooinc1.Omid;

public abstract class AdSession {

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context must be given");
        }
        return new InternalAdSession(configuration, context);
    }

    public abstract void start();

    public abstract void finish();

    public abstract void registerAdView(View adView);

    public abstract void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason);

    public abstract void removeFriendlyObstruction(View view);

    public abstract void removeAllFriendlyObstructions();

    public abstract String getAdSessionId();
}
