package com.dratemex.mobile.client.android.om;

import android.content.Context;

import com.iab.omid.library.yahooinc1.Omid;
import com.iab.omid.library.yahooinc1.adsession.Partner;
import com.dratemex.mobile.client.android.InternalApi;

/**
 * A container for the omid js loader and partner
 */
@InternalApi
public class OMSDK {
    /**
     * Static, so every instance writes the same value; it stays null until the first instance is
     * built.
     */
    public static String serviceScriptVersion;
    public static OMSDK instance;
    public final Partner partner;
    public final String omidJsContent;
    public boolean activated = false;

    public OMSDK(final Context context) {
        // Must be built on the main thread; the check comes before any other setup.
        new MainThreadAsserter().assertMainThread();
        this.partner = Partner.createPartner("Yahooinc1",
                "11.10.0");
        this.omidJsContent = OmidJsLoader.getOmidJs(context);

        // get the version identifier of the OMID service javascript from the Android resources framework
        serviceScriptVersion = context.getResources().getString(R.string.iab_omid_service_script_version);

        // The application context is used so activation does not keep the caller's Activity alive.
        Omid.activate(context.getApplicationContext());
        if (Omid.isActive()) {
            this.activated = true;
        }
        Omid.updateLastActivity();

        // The flag is set before this check, but a failed activation throws anyway, so callers
        // never get an inactive instance from here.
        if (!Omid.isActive()) {
            throw new RuntimeException("OMSDK activation failed");
        }
    }

    /**
     * Instantiate and activate a new OMSDK
     * @param context Context of Activity
     * @return a new instance of OMSDK if it hasn't already been created or if it was deactivated, otherwise the
     * existing instance
     */
    public static synchronized OMSDK createAndActivateOMSDK(Context context) {
        // A deactivated or missing instance is replaced; an active one is returned unchanged.
        if (isActivated()) {
            // OMSDK is already active
            return instance;
        }
        instance = new OMSDK(context);
        return instance;
    }

    /**
     * Returns null until createAndActivateOMSDK has succeeded once.
     */
    public static OMSDK getINSTANCE() {
        return instance;
    }

    public static String getServiceScriptVersion() {
        return serviceScriptVersion;
    }

    public static boolean isActivated() {
        return instance == null ? false : instance.activated;
    }

    public void deactivate() {
        // Only clears the flag, so the next createAndActivateOMSDK call builds a new instance.
        activated = false;
    }

    public String getOmidJsServiceContent() {
        return this.omidJsContent;
    }

    public Partner getPartner() {
        return partner;
    }

    @Override
    public String toString() {
        return "OMSDK{" +
                "partner=" + partner +
                ", isActivated=" + activated +
                '}';
    }
}
