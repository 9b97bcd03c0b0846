/*
 * Starts a WebTriggerParams builder for one trigger registration URI; other fields are set on the
 * returned builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public final class WebTriggerParamsHelper {
    public static WebTriggerParams.Builder d(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }
}
