/*
 * Wraps java.net.URL so that each opened connection goes through Firebase Performance
 * instrumentation and is returned as an HttpURLConnection.
 */
package com.yahoo.onepush.notification.comet.util;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class URL {
    public final java.net.URL url;

    public URL(String spec) throws MalformedURLException {
        url = new java.net.URL(spec);
    }

    public HttpURLConnection openConnection() throws IOException {
        // The cast throws ClassCastException when the URL's scheme yields a connection that is not
        // HTTP.
        return (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
    }
}
