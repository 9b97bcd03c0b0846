/*
 * Creates a web source registration request builder from a list of source params and the top-level
 * origin URI; the list is raw, so the compiler does not check its element types.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

public final class WebSourceRegistrationHelper {
    public static WebSourceRegistrationRequest.Builder d(List entries, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(entries, topOriginUri);
    }
}
