package com.syvatix.sdk.http;

import com.google.gson.Gson;
import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.http.response.LTErrorResponse;
import com.syvatix.sdk.http.service.StorageService;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.setting.WebApiSetting;
import com.syvatix.sdk.user.LTUserManager;
import com.syvatix.sdk.user.UserEntity;
import com.syvatix.sdk.utils.AppInfo;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A client for the storage API of one user ID. The user is reloaded from LTUserManager on every
 * request. Account source "33" is signed with the sTune client credentials, and any other source
 * uses the user's bearer token. Form-encoded content type, gzip, charset, client ID, brand ID and
 * phone headers are added to every request. On a 401 that parses and that parseNonce accepts, the
 * interceptor closes the response and calls itself, so it keeps resending for as long as each new
 * 401 passes that same check. The base URL is the user's storage API server with ":443" stripped,
 * cached on first use.
 */
public class StorageHttpClientHelper extends BaseHttpClient {

    UserEntity user;
    String storageServer;
    String userID;

    public StorageHttpClientHelper(String userID) {
        this.userID = userID;
        this.user = LTUserManager.INSTANCE.getUser(userID);
        init();
    }

    @Override
    public void setCustomClient(OkHttpClient.Builder client) {
    }

    @Override
    public Response setInterceptorAction(Interceptor.Chain chain) throws IOException {
        // Reloaded per request so token or account changes made elsewhere are used without
        // rebuilding the client.
        user = LTUserManager.INSTANCE.getUser(userID);
        Request request = chain.request();
        String authorization;
        if (!user.getAccountSrc().equals("33")) {
            authorization = "Bearer " +  user.getAccessToken();
        } else {
            LTCredentialManager manager = LTCredentialManager.INSTANCE;
            authorization = WebApiSetting.createAuthorization(manager.getCredentials().getsTuneClientID(), manager.getCredentials().getsTuneClientSecret());
        }
        Request newRequest = request.newBuilder()
                .addHeader("User-Agent", AppInfo.getUserAgent(LTSDK.INSTANCE.getContext()))
                .addHeader("Authorization", authorization)
                .addHeader("Accept-Encoding","gzip")
                .addHeader("client_id", LTCredentialManager.INSTANCE.getCredentials().getsTuneClientID())
                .addHeader("Accept-Charset","UTF-8")
                .addHeader("Brand-Id", LTCredentialManager.INSTANCE.getCredentials().getBrandID())
                .addHeader("Content-Type","application/x-www-form-urlencoded")
                .addHeader("Phone", user.getPhoneNumber())
                .method(request.method(), request.body())
                .build();
        Response response = chain.proceed(newRequest);
        int code = response.code();
        // Each retry runs this whole method again, including the user reload and header building,
        // so it goes out with fresh values.
        if (code == 401) {
            LTErrorResponse errorResponse = new Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), LTErrorResponse.class);
            if (errorResponse != null && parseNonce(errorResponse)) {
                response.close();
                return setInterceptorAction(chain);
            }
        }
        return response;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public String getBaseUrl() {
        return getStorageApiServer();
    }

    public String getStorageApiServer() {
        // Cached once and never refreshed here, so a later change of the user's storage server
        // does not move the base URL.
        if (StringsKt.isNullOrEmpty(storageServer) && !StringsKt.isNullOrEmpty(user.getUserID())) {
            this.storageServer = user.getStorageApiServer().replace(":443", "");
        }
        return storageServer;
    }

    public StorageService getFileService() {
        return getRetrofit().create(StorageService.class);
    }
}
