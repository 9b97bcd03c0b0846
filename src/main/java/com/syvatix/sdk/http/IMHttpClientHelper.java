/*
 * A client for the IM API, tied to one user. Each request gets that user's bearer token, the user
 * agent, the brand ID and a JSON content type, plus the Command header read from the incoming
 * request. The base URL is the user's XMPP API server with ":443" stripped, cached in imApiServer
 * on first use. updateUser swaps the user and rebuilds the client only when that server string
 * changes, so the cached base URL and the live client stay in step.
 */
package com.syvatix.sdk.http;

import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.http.service.IMServiceRx;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.user.LTUserManager;
import com.syvatix.sdk.user.UserEntity;
import com.syvatix.sdk.utils.AppInfo;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IMHttpClientHelper extends BaseHttpClient {

    UserEntity user;
    String imApiServer;

    public IMHttpClientHelper(String userId) {
        this.user = LTUserManager.INSTANCE.getUser(userId);
        init();
    }

    @Override
    public void setCustomClient(OkHttpClient.Builder client) {
    }

    @Override
    public Response setInterceptorAction(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The token is read from the current user field on every request, so a user set by
        // updateUser applies to later calls.
        String authorization = "Bearer " +  user.getAccessToken();
        String command = request.headers().get("Command");
        Request newRequest = request.newBuilder()
                .addHeader("User-Agent", AppInfo.getUserAgent(LTSDK.INSTANCE.getContext()))
                .addHeader("Authorization", authorization)
                .addHeader("Brand-Id", LTCredentialManager.INSTANCE.getCredentials().getBrandID())
                .addHeader("Content-Type", "application/json")
                .addHeader("Command", command)
                .method(request.method(), request.body())
                .build();
        return chain.proceed(newRequest);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public String getBaseUrl() {
        return getStorageApiServer();
    }

    public <T> T createService(Class<T> tClass) {
        return getRetrofit().create(tClass);
    }

    public String getStorageApiServer() {
        // Computed once, and only when the user has an ID. Until then this returns the null or
        // empty cached value.
        if (StringsKt.isNullOrEmpty(imApiServer) && !StringsKt.isNullOrEmpty(user.getUserID())) {
            this.imApiServer = user.getXmppApiServer().replace(":443", "");
        }
        return imApiServer;
    }

    public void updateUser(String userId) {
        String previousServer = imApiServer;
        this.user = LTUserManager.INSTANCE.getUser(userId);
        // If the new user has no ID, the previous server is kept and no rebuild follows.
        if (!StringsKt.isNullOrEmpty(user.getUserID())) {
            this.imApiServer = user.getXmppApiServer().replace(":443", "");
        }
        // The cached Retrofit keeps its base URL, so it is rebuilt when the server changes; a fresh
        // builder keeps init() from adding a second pair of interceptors (and doubled headers).
        if (!Objects.equals(previousServer, imApiServer)) {
            setClient(new OkHttpClient.Builder());
            init();
        }
    }

    public IMServiceRx getIMService() {
        return createService(IMServiceRx.class);
    }
}
