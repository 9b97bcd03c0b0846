package com.yahoo.mobile.android.broadway.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.android.broadway.interfaces.IParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley implementation of {@link com.yahoo.mobile.android.broadway.network.NetworkAsync} with
 * support of multiple queue.
 */
public class NetworkVolley implements NetworkAsync {

    /** The default queue name for network response. */
    public static final String DEFAULT_NETWORK_QUEUE = "bw_nw_queue";

    private Context mContext;
    private Map<String, RequestQueue> mQueues = new HashMap<String, RequestQueue>();

    /**
     * Creates a network client that builds its request queues with the given Context.
     *
     * @param context
     *    the context whose Application context is kept
     */
    public NetworkVolley(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void cancelRequest(Object token) {
        // Tokens that are not a Tag are ignored; a Tag whose queue was never created would make
        // get return null here.
        if (token instanceof Tag) {
            Tag tag = (Tag) token;
            RequestQueue queue = getQueues().get(tag.queue);
            // Cancels every request carrying this exact Tag instance, which is only the one
            // request it was made for.
            queue.cancelAll(tag);
        }
    }

    /**
     * Overridable factory so subclasses can supply their own request type.
     */
    protected <T> VolleyRequest createVolleyRequest(int method, String url, Response.Listener<T> listener,
            Response.ErrorListener errorListener, IParser<T> parser) {
        return new VolleyRequest<T>(method, url, listener, errorListener, parser);
    }

    protected Map<String, RequestQueue> getQueues() {
        return mQueues;
    }

    @Override
    public <T> Object requestAsync(final NetworkRequest request, final Listener<T> listener,
            IParser<T> parser) {
        return requestAsync(request, listener, parser, DEFAULT_NETWORK_QUEUE);
    }

    @Override
    public <T> Object requestAsync(final NetworkRequest request, final Listener<T> listener,
            final IParser<T> parser, final String queueName) {
        RequestQueue queue = getQueue(getQueues(), queueName);

        // A new Tag per call acts both as the Volley cancel tag and as the token handed back to
        // the listener.
        final Tag tag = new Tag();
        tag.queue = queueName;

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors without a network response or body, such as timeouts or no connection,
                // are passed to the listener with the error's description and no response body.
                if (listener != null) {
                    NetworkResponse networkResponse = error != null ? error.networkResponse : null;
                    // Never null: a timeout has no message, and listeners log this text.
                    String errorStr = String.valueOf(error);
                    if (networkResponse != null && networkResponse.data != null) {
                        // Decoded with the platform default charset.
                        errorStr = new String(networkResponse.data);
                    }
                    listener.onError(errorStr, networkResponse, tag);
                }
            }
        };

        Response.Listener<T> responseListener = new Response.Listener<T>() {

            @Override
            public void onResponse(T response) {
                if (listener != null) {
                    listener.onResponse(response, tag);
                }
            }
        };

        VolleyRequest<T> req = createVolleyRequest(request.getMethod(), request.getUrl(), responseListener,
                errorListener, parser);
        if (request.getHeaders() != null) {
            req.setHeaders(request.getHeaders());
        }

        // getParams already returns a copy and setParams copies it again.
        if (request.getParams() != null) {
            req.setParams(request.getParams());
        }

        req.setTag(tag);
        // Retry policy uses the timeout and retry count from the request with Volley's default
        // backoff multiplier.
        req.setRetryPolicy(
                new DefaultRetryPolicy(request.getTimeout(), request.getMaxRetries(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

        return tag;
    }

    /**
     * Gets the request queue for the given name, creating and starting one if it's not created yet.
     *
     * @param queues
     *    all the request queues
     * @param queueName
     *    the name for the queue to get
     * @return
     *    the Request queue to use
     */
    private RequestQueue getQueue(Map<String, RequestQueue> queues, String queueName) {
        // Queues are created lazily per name and kept for the life of this object; the HashMap is
        // not synchronized, so calls should come from one thread.
        RequestQueue queue = queues.get(queueName);
        if (queue == null) {
            queue = Volley.newRequestQueue(mContext);
            // Started at once so requests added to a new queue are processed.
            queue.start();
            queues.put(queueName, queue);
        }
        return queue;
    }

    /**
     * The VolleyRequest with customized header and parser.
     *
     * @param <T>
     *    the return type of this VolleyRequest
     */
    public static class VolleyRequest<T> extends Request<T> {
        private byte[] mParams;
        /**
         * Starts empty rather than null so getBodyContentType and getHeaders never see null unless
         * setHeaders is given null.
         */
        private Map<String, String> mHeaders = Collections.emptyMap();
        private final Response.Listener<T> mListener;
        private final IParser<T> mParser;

        public VolleyRequest(int method, String url, Response.Listener<T> listener,
                Response.ErrorListener errorListener, IParser<T> parser) {
            super(method, url, errorListener);
            mListener = listener;
            mParser = parser;
        }

        @Override
        protected void deliverResponse(T response) {
            Response.Listener<T> listener = getListener();
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return mParams != null ? mParams.clone() : null;
        }

        @Override
        public String getBodyContentType() {
            // The Content-Type header, matched by exact case, overrides Volley's default body
            // content type.
            if (mHeaders.containsKey("Content-Type")) {
                return mHeaders.get("Content-Type");
            } else {
                return super.getBodyContentType();
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return mHeaders;
        }

        public Response.Listener<T> getListener() {
            return mListener;
        }

        public IParser<T> getParser() {
            return mParser;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            // Without a parser the success response carries null data.
            T data = mParser != null ? mParser.parse(response.data, response.headers) : null;
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        }

        public void setHeaders(Map<String, String> headers) {
            mHeaders = headers;
        }

        public void setParams(byte[] params) {
            mParams = params != null ? params.clone() : null;
        }

        /**
         * Let all the error passed through as is.
         */
        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            // Errors are passed unchanged so the error listener sees the raw network response
            // body.
            return volleyError;
        }
    }

    /**
     * Token type returned by requestAsync; records which queue the request went to so
     * cancelRequest can find it.
     */
    protected static class Tag {
        public String queue;
    }
}
