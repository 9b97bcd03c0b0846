/*
 * Base for one-shot GET requests that turn a JSON reply into a list of results and report it to an
 * optional RequestCallback. A subclass supplies the path and the parser. doInBackground fetches
 * the body through doInBackgroundInner, hands it to parseResult, and records an Error for each
 * failure it meets. onPostExecute then calls onGet for any non-null list, even an empty one, or
 * calls getError with the last recorded error when the list is null.
 */
package com.yahoo.mobile.client.android.apactv.api;

import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.yahoo.mobile.client.android.abu.core.network.ConnectionError;
import com.yahoo.mobile.client.android.abu.core.network.Error;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.abu.core.network.NetworkStateHelper;
import com.yahoo.mobile.client.android.abu.core.network.NoNetwork;
import com.yahoo.mobile.client.android.abu.core.network.ParseError;
import com.yahoo.mobile.client.android.abu.core.network.RequestError;
import com.yahoo.mobile.client.android.abu.core.network.SecurityError;
import com.yahoo.mobile.client.android.abu.core.network.Unknown;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiProcessTask<Progress, Result> extends AsyncTask<Void, Progress, List<Result>>{
    private final static String TAG = "ApiProcessTask";

    /**
     * The serial executor runs queued tasks one at a time in submission order; the thread pool
     * lets them run concurrently.
     */
    private final static Executor SERIAL_EXECUTOR = AsyncTask.SERIAL_EXECUTOR;
    private final static Executor PARALLEL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Read each time getHttpClient runs, so a subclass may replace it before execution to target
     * another host.
     */
    protected String HOST = ApacTvHostProvider.INSTANCE.getYqlApiHost();
    private RequestCallback<Result> requestCallback;
    /**
     * Starts as Unknown, so a run that fails without recording a cause still reports Unknown; each
     * later setError overwrites it, leaving only the last cause.
     */
    private Error error = Unknown.INSTANCE;

    protected abstract String getPath();
    protected abstract List<Result> parseResult(JSONObject jsonObject) throws JSONException;

    protected ApiProcessTask(@Nullable RequestCallback<Result> requestCallback) {
        this.requestCallback = requestCallback;
    }

    /**
     * Like any AsyncTask, an instance can be started only once; a second execute call throws
     * IllegalStateException.
     */
    @MainThread
    public final AsyncTask<Void,Progress,List<Result>> executeParallel(){
        return executeOnExecutor(PARALLEL_EXECUTOR);
    }

    @MainThread
    public final AsyncTask<Void,Progress,List<Result>> executeSerial(){
        return executeOnExecutor(SERIAL_EXECUTOR);
    }

    /**
     * Runs onPreExecute and the request on the calling thread but skips onPostExecute, so no
     * callback fires; the caller gets the list directly, or null on failure.
     */
    public List<Result> executeSynchronously() {
        onPreExecute();
        return doInBackground(null);
    }

    protected JsonHttpClient getHttpClient(){
        return JsonHttpClientFactory.createClient(HOST);
    }

    /**
     * Returns null without touching the error when there is no client or no response;
     * IOExceptions, timeouts among them, are left for doInBackground to classify.
     */
    protected JSONObject doInBackgroundInner() throws JSONException, IOException {
        JsonHttpClient httpClient = getHttpClient();
        if(httpClient != null) {
            String path = getPath();
            Log.i(TAG, "doInBackgroundInner path = "+ path);
            try {
                Response response = httpClient.getResponse(path);
                if(response != null) {
                    if (response.isSuccessful()) {
                        return new JSONObject(response.body().string());
                    }else{
                        // A reply with code 404 becomes RequestError(404); the unread body is
                        // closed here because only the success path consumes it.
                        setError(new RequestError(response.code()));
                        response.close();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setError(ParseError.INSTANCE);
            } catch (GooglePlayServicesNotAvailableException |GooglePlayServicesRepairableException | KeyManagementException |
                    NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
                setError(SecurityError.INSTANCE);
            }
        }
        return null;
    }
    protected void notifyError() {
        if (requestCallback != null) {
            requestCallback.getError(error);
        }
    }

    protected void notifyGet(List<Result> results) {
        if (requestCallback != null) {
            requestCallback.onGet(results);
        }
    }
    protected void setError(Error error) {
        this.error = error;
    }

    @Override
    protected final List<Result> doInBackground(Void... voids) {
        JSONObject jsonObject = null;
        try {
            jsonObject = doInBackgroundInner();
        } catch (Exception e) {
            e.printStackTrace();
            // Order matters: a timeout reports ConnectionError even with a network, and any other
            // failure counts as NoNetwork only when no active network exists at that moment,
            // otherwise Unknown.
            if(e instanceof SocketTimeoutException) {
                Log.e(TAG,"doInBackgroundInner getSocketTimeOut");
                setError(ConnectionError.INSTANCE);
            } else if(!NetworkStateHelper.INSTANCE.hasActiveNetwork()) {
                Log.e(TAG,"No network error");
                setError(NoNetwork.INSTANCE);
            } else {
                Log.e(TAG,"Unknown error");
                setError(Unknown.INSTANCE);
            }
        }
        // Parsing runs only on a fetched body; any exception thrown by the subclass parser,
        // runtime ones included, becomes ParseError and a null result.
        if (jsonObject != null) {
            try {
                return parseResult(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                setError(ParseError.INSTANCE);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Result> result) {
        super.onPostExecute(result);
        if (result == null) {
            notifyError();
        }else{
            notifyGet(result);
        }
    }

}
