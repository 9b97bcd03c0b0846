/*
 * Holds per-session measurement values, one of which is built once at construction from the custom
 * reference data; the fields are only read back through getters.
 */
package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;

@InternalApi
public class OMStickyParameters {

    private String msrPvd;
    private final String serviceScriptVersion;
    private String partnerName;
    private String omsid;


    public OMStickyParameters(OMCustomReferenceData omped,
                              String msrPvd,
                              String partnerName,
                              String serviceScriptVersion) {

        // Concatenates the break item's id with the session id, for example "A" and "B" give "AB";
        // the reference data and its break item must be non-null or this throws.
        this.omsid = omped.getLiveInStreamBreakItem().getId() + omped.videoSessionId;
        this.msrPvd = msrPvd;
        this.partnerName = partnerName;
        this.serviceScriptVersion = serviceScriptVersion;
    }


    public String getMsrPvd() {
        return msrPvd;
    }

    public String getOmsid() {
        return omsid;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getServiceScriptVersion() {
        return serviceScriptVersion;
    }
}
