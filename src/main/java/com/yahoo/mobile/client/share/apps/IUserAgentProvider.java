package com.yahoo.mobile.client.share.apps;

/**
 * Supplies the user agent string sent with HTTP calls.
 */
public interface IUserAgentProvider {
    String getUserAgent();
}
