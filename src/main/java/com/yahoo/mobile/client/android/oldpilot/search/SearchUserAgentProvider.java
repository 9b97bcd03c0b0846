/*
 * Supplies the platform's default WebView user agent with a fixed suffix appended as-is, so any
 * separating space must be part of the suffix.
 */
package com.yahoo.mobile.client.android.oldpilot.search;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.yahoo.search.nativesearch.interfaces.IUserAgentProvider;

public class SearchUserAgentProvider implements IUserAgentProvider {
    private String suffix;

    public SearchUserAgentProvider( @NonNull String suffix) {
        this.suffix = suffix;
    }
    @Override
    public String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context) + suffix;
    }
}
