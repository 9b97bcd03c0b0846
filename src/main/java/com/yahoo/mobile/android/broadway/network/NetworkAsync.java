package com.yahoo.mobile.android.broadway.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.yahoo.mobile.android.broadway.interfaces.IParser;

/**
 * Asynchronous network client whose requests are identified by an opaque token used for
 * cancelling.
 */
public interface NetworkAsync {
    public static interface Method {
        /** Supported request methods. */
        public static final int DELETE = Request.Method.DELETE;
        public static final int GET = Request.Method.GET;
        public static final int POST = Request.Method.POST;
        public static final int PUT = Request.Method.PUT;
    }

    /**
     * Callbacks carry the token returned by requestAsync so a client can match them to its
     * request.
     */
    public static interface Listener<T> {
        public void onResponse(T response, Object token);

        public void onError(String errorData, NetworkResponse response, Object token);
    }

    /**
     * Sends the request on the default queue and returns a token for cancelRequest.
     */
    public <T> Object requestAsync(NetworkRequest request, Listener<T> listener, IParser<T> parser);

    /**
     * Adds a new request to the RequestQueue.
     *
     * @param request
     *            The request to add to the RequestQueue.
     * @param listener
     *            The Listener that notifies the client for the success or error response.
     * @param parser
     *            The IParser to parse the response.
     * @param queue
     *            The separated Queue name.
     */
    public <T> Object requestAsync(NetworkRequest request, Listener<T> listener, IParser<T> parser, String queue);

    /**
     * Cancels ongoing request in the RequestQueue
     *
     * @param token
     *            The token returned by requestAsync for the ongoing request.
     */
    public void cancelRequest(Object token);
}
