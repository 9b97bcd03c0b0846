/*
 * Groups one-step helpers that do not depend on each other: an impression report request for a
 * finished ad selection, broadcast options that share the sender's identity, an empty begin-create
 * response builder, and setting the origin on a get-credential request builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.app.BroadcastOptions;
import android.credentials.GetCredentialRequest;
import android.service.credentials.BeginCreateCredentialResponse;

public final class ImpressionBroadcastOriginHelper {
    public static ReportImpressionRequest a(long adSelectionId, AdSelectionConfig config) {
        return new ReportImpressionRequest(adSelectionId, config);
    }

    public static BroadcastOptions d(BroadcastOptions options) {
        // The call changes the options object and returns that same object, so the result can be
        // chained or ignored.
        return options.setShareIdentityEnabled(true);
    }

    public static BeginCreateCredentialResponse.Builder f() {
        return new BeginCreateCredentialResponse.Builder();
    }

    public static void i(GetCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }
}
