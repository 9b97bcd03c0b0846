package com.yahoo.mobile.android.broadway.network;

import java.util.Map;

/**
 * Wraps the parameters of a request passed to NetworkAsync.requestAsync(...).
 */
public class NetworkRequest {
    /**
     * Volley retry policy timeout; with one retry and the default backoff, the second attempt
     * waits longer than this.
     */
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * Final while the other fields are not, yet no setters exist, so all values stay as
     * constructed.
     */
    private final int mMaxRetries;
    private int mMethod;
    private Map<String, String> mHeaders;
    private String mUrl;
    private byte[] mParams;
    private int mTimeout;

    /**
     * Creates a new request with the default params.
     *
     * @param method
     *            the request Method type.
     * @param url
     *            URL to fetch the string at.
     */
    public NetworkRequest(int method, String url) {
        this(method, url, null, null, DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES);
    }

    /**
     * Creates a new request with default timeout and max retries.
     *
     * @param method
     *             the request Method type
     * @param url
     *             URL to fetch the string at
     * @param headers
     *             The HTTP Header to overwrite within the request
     * @param body
     *             The HTTP Body to overwrite within the request
     */
    public NetworkRequest(int method, String url, Map<String, String> headers, byte[] body) {
        this(method, url, headers, body, DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES);
    }

    /**
     * Creates a new request with the given params;
     *
     * @param method
     *               the HTTP method to use
     * @param url
     *               URL to fetch the string at
     * @param headers
     *               The HTTP Header to overwrite within the request
     * @param body
     *           The HTTP Body to pass to the request, null will be passed if absent
     * @param timeout
     *           The timeout for the request in ms, use {@link #DEFAULT_TIMEOUT_MS} if not sure
     * @param maxRetries
     *           The max retries for the request, use {@link #DEFAULT_MAX_RETRIES} if not sure
     */
    public NetworkRequest(int method, String url, Map<String, String> headers, byte[] body, int timeout,
            int maxRetries) {
        mMethod = method;
        mUrl = url;
        // Headers are kept by reference, so changes made by the caller after construction are seen
        // by the request.
        mHeaders = headers;
        // The body is copied so later changes to the caller's array do not alter the request.
        mParams = (body != null) ? body.clone() : null;
        mTimeout = timeout;
        mMaxRetries = maxRetries;
    }

    /**
     * Gets the http headers, as specified in the constructor
     *
     * @return Map of HTTP headers
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Gets the maximum retries of the request, as specified in the constructor
     *
     * @return max retries
     */
    public int getMaxRetries() {
        return mMaxRetries;
    }

    /**
     * Gets the method, as specified in the constructor
     *
     * @return the http method type
     */
    public int getMethod() {
        return mMethod;
    }

    /**
     * Gets a copy of the http body.
     *
     * @return the body
     */
    public byte[] getParams() {
        // Returns a fresh copy on each call so callers cannot modify the stored body.
        return mParams != null ? mParams.clone() : null;
    }

    /**
     * Gets the timeout, as specified in the constructor
     *
     * @return the timeout in ms
     */
    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Gets the url, as specified in the constructor
     *
     * @return the url
     */
    public String getUrl() {
        return mUrl;
    }

}
