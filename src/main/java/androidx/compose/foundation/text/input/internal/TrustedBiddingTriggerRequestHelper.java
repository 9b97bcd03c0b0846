/*
 * Builds three separate platform objects: an empty trusted bidding data builder, a web trigger
 * registration builder from trigger params and a top origin, and a begin-create credential request
 * from a type, data and the calling app.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.customaudience.TrustedBiddingData;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.CallingAppInfo;

import java.util.List;

public final class TrustedBiddingTriggerRequestHelper {
    public static TrustedBiddingData.Builder b() {
        return new TrustedBiddingData.Builder();
    }
    /**
     * The List is raw, so the compiler does not check that its elements are the WebTriggerParams
     * the platform builder expects.
     */
    public static WebTriggerRegistrationRequest.Builder c(List urls, Uri topOriginUri) {
        return new WebTriggerRegistrationRequest.Builder(urls, topOriginUri);
    }
    public static BeginCreateCredentialRequest f(String type, Bundle data, CallingAppInfo info) {
        return new BeginCreateCredentialRequest(type, data, info);
    }
}
