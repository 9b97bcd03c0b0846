/*
 * Static factories that return fresh builders for ad selection configs and leave-custom-audience
 * requests, plus a CallingAppInfo built straight from its three arguments.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.content.pm.SigningInfo;
import android.service.credentials.CallingAppInfo;

public final class AdSelectionCallingAppHelper {
    /**
     * Each call returns a new, empty builder, so callers set the fields they need before calling
     * build().
     */
    public static AdSelectionConfig.Builder a() { return new AdSelectionConfig.Builder(); }
    public static LeaveCustomAudienceRequest.Builder c() { return new LeaveCustomAudienceRequest.Builder(); }
    public static CallingAppInfo h(String packageName, SigningInfo signingInfo, String origin) {
        return new CallingAppInfo(packageName, signingInfo, origin);
    }
}
