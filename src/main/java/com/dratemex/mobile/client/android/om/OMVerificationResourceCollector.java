/*
 * Collects OM verification script resources as a VAST visitor, keeping only entries that pass a
 * series of checks and logging a warning for each one that is dropped. accept is called once per
 * verification entry. Each rejection goes through reportWarning, which builds a message from the
 * entry and sends it as a warn event through the player held by the publisher's BATS error logger.
 * Accepted entries are appended straight to the list given to the constructor, so the caller sees
 * them there.
 */
package com.dratemex.mobile.client.android.om;

import android.text.TextUtils;

import com.iab.omid.library.yahooinc1.adsession.VerificationScriptResource;
import com.dratemex.mobile.client.android.analytics.OMStickyParameters;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastVisitor;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public final class OMVerificationResourceCollector implements VastVisitor {
    public final OMEventPublisherToOM publisher;
    public final ArrayList<VerificationScriptResource> resources;
    /**
     * Set by the first reportWarning call and never cleared, so later warnings from this collector
     * leave out the JSON payload.
     */
    public boolean warned;

    public OMVerificationResourceCollector(
            OMEventPublisherToOM publisher,
            ArrayList<VerificationScriptResource> resources) {

        this.publisher = publisher;
        this.resources = resources;
        warned = false;
    }

    public final void reportWarning(
            String reason,
            String verificationScriptUrl,
            String vendorKey,
            String verificationParameters) {

        // The full JSON payload is only attached to the first warning
        String logMessage = "" + (warned ? "" : publisher.breakItem.getJsonCdataPayload());
        // The flag is set even when no player is available, so a payload that was never logged is
        // still skipped on the next warning.
        warned = true;

        OMEventPublisherToOM.PostDelayHandler handler = OMEventPublisherToOM.handler;
        BATSErrorLogger batsErrorLogger = publisher.batsErrorLogger;
        VDMSPlayer player = batsErrorLogger.player;
        if (player != null) {
            String message = OMBatsErrorUtil.IGNORED_VAST_VERIFICATION.toString() +
                    " reason: " + reason + " verificationScriptURL: " +
                    verificationScriptUrl + " vendorKey: " + vendorKey +
                    " verificationParameters: " + verificationParameters
                    + " optionalFullJson: " + logMessage;
            // Sticky parameters come from the logger's own event creator and are null when that
            // creator has no reference data.
            OMStickyParameters stickyParameters = batsErrorLogger.eventCreator.createStickyParameters();
            player.logEvent(new VideoWarnEvent(OMBatsErrorUtil.OM_WARN_CODE.toString(), message,
                    EventSourceType.OM_AD_SRC, stickyParameters));
        }
        Objects.toString(publisher.referenceData);
    }

    @Override
    public final void accept(
            String verificationScriptUrl,
            String vendorKey,
            String verificationParameters) {

        URL url;
        // Checks run in a fixed order: parse, HTTPS scheme, whitelisted host, then non-empty
        // parameters. The first failure warns and returns, so each rejected entry yields exactly
        // one warning.
        try {
            url = new URL(verificationScriptUrl);
        } catch (MalformedURLException e) {
            reportWarning("malfomred URL", verificationScriptUrl, vendorKey, verificationParameters);
            return;
        }

        if (!"https".equals(url.getProtocol())) {
            reportWarning("URL Not HTTPS", verificationScriptUrl, vendorKey, verificationParameters);
            return;
        }

        if (!publisher.whiteListChecker.isInWhiteList(url)) {
            reportWarning("WhiteList exception",
                    verificationScriptUrl, vendorKey, verificationParameters);
            return;
        }

        if (TextUtils.isEmpty(verificationParameters)) {
            reportWarning("empty verification parameters",
                    verificationScriptUrl, vendorKey, verificationParameters);
            return;
        }

        url.toString();

        VerificationScriptResource vsr = VerificationScriptResource
                .createVerificationScriptResourceWithParameters(vendorKey, url, verificationParameters);

        resources.add(vsr);
    }

    @Override
    public final void parseError(
            String verificationScriptURL,
            String vendorKey,
            RuntimeException e) {

        OMEventPublisherToOM.PostDelayHandler handler = OMEventPublisherToOM.handler;
        // The exception is rethrown unchanged, so it propagates to whatever drives this visitor
        // instead of being logged as a warning.
        throw e;
    }
}
