/*
 * Decides whether a verification script URL's host is allowed, using a feature flag and a parsed
 * whitelist from the media item provider config. One lazily created instance is shared.
 */
package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@InternalApi
public class WhiteListChecker {
    public static WhiteListChecker instance;

    public static synchronized WhiteListChecker getINSTANCE() {
        if (instance == null) {
            instance = new WhiteListChecker();
        }
        return instance;
    }

    // Check if the given resource url is in the whitelist
    public boolean isInWhiteList(URL verificationScriptURL) {
        // With enforcement switched off, every URL passes without the list being consulted.
        if (!SapiMediaItemProviderConfig.getInstance().getFeatureManager().enforceOmSdkWhitelist()) {
            return true;
        }
        List<String> whiteList =
                SapiMediaItemProviderConfig.getInstance().getFeatureManager().getParsedWhitelist();
        Objects.toString(whiteList);
        // Entries are tried in order and the first match returns true; an empty list rejects every
        // URL.
        for (String item : whiteList) {
            if (hostMatches(verificationScriptURL.getHost(), item)) {
                return true;
            }
        }
        return false;
    }

    // A host matches a whitelisted domain if it is that domain or one of its subdomains
    private static boolean hostMatches(String host, String domain) {
        if (host == null || domain == null || domain.isEmpty()) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        // One leading dot is dropped, so ".example.com" and "example.com" behave alike. Example:
        // host CDN.Example.com matches example.com, but badexample.com does not, because a
        // subdomain must end with a dot plus the domain.
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
    }

}
