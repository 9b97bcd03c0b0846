package com.syvatix.sdk.http;

import com.google.gson.Gson;
import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.http.response.LTErrorResponse;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.setting.WebApiSetting;
import com.syvatix.sdk.utils.AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared client for the base endpoint of the current credentials. Every request is signed with
 * an authorization built from the client ID and secret, along with the user agent, brand ID and
 * JSON content type. On a 401 whose body parses as an LTErrorResponse and that parseNonce accepts,
 * the first response is closed and the request is sent exactly once more. The second response is
 * returned whatever its code.
 */
public class LTHttpClientHelper extends BaseHttpClient {
    public LTHttpClientHelper() {
        init();
    }

    /**
     * The instance is created when LazyHolder is first touched.
     */
    public static LTHttpClientHelper getInstance() {
        return LTHttpClientHelper.LazyHolder.instance;
    }

    public <T> T createService(Class<T> tClass) {
        return getRetrofit().create(tClass);
    }

    @Override
    public void setCustomClient(OkHttpClient.Builder client) {
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public String getBaseUrl() {
        return LTCredentialManager.INSTANCE.getCredentials().getBaseEndpoint();
    }

    private Response sendRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LTCredentialManager manager = LTCredentialManager.INSTANCE;
        // Rebuilt on every send, so the retry after a 401 gets a newly built authorization rather
        // than the first one.
        String authorization = WebApiSetting.createAuthorization(manager.getCredentials().getClientID(), manager.getCredentials().getClientSecret());
        Request newRequest = request.newBuilder()
                .addHeader("User-Agent", AppInfo.getUserAgent(LTSDK.INSTANCE.getContext()))
                .addHeader("Authorization", authorization)
                .addHeader("Brand-Id", LTCredentialManager.INSTANCE.getCredentials().getBrandID())
                .addHeader("Content-Type", "application/json")
                .method(request.method(), request.body())
                .build();
        return chain.proceed(newRequest);
    }

    @Override
    public Response setInterceptorAction(Interceptor.Chain chain) throws IOException {
        Response response = sendRequest(chain);
        int code = response.code();
        // The error body is read through peekBody(), so the original response can still be read
        // afterwards.
        if (code == 401) {
            LTErrorResponse errorResponse = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), LTErrorResponse.class);
            if (errorResponse != null && parseNonce(errorResponse)) {
                // Closed before the retry so the first response's connection and body are
                // released.
                response.close();
                return sendRequest(chain);
            }
        }
        return response;
    }

    public static class LazyHolder {
        private static final LTHttpClientHelper instance = new LTHttpClientHelper();

        private LazyHolder() {}
    }
}
