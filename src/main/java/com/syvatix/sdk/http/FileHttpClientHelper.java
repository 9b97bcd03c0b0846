/*
 * An HTTP client helper for file traffic whose base URL is the base endpoint from the current
 * credentials. Its interceptor passes requests through unchanged. It installs FileDns on the
 * OkHttp builder it receives, which can narrow googleapis hosts to a single IPv4 address. It also
 * keeps two concurrent maps keyed by request URL, one of content types and one of progress
 * listeners. Callers fill these through the chained setters, and the upload subclass reads them
 * while intercepting, so a key must equal the request's full URL string.
 */
package com.syvatix.sdk.http;

import com.syvatix.sdk.http.service.FileService;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.setting.LTSetting;
import com.syvatix.sdk.storage.ProgressListener;
import com.syvatix.sdk.utils.LTLog;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class FileHttpClientHelper extends BaseHttpClient {
    /**
     * Keys are full URL strings and must match request.url().toString() for a lookup to hit.
     */
    private Map<String, String> contentTypeMap;
    private Map<String, ProgressListener> progressListenerMap;

    public FileHttpClientHelper() {
        this.contentTypeMap = new ConcurrentHashMap<>();
        this.progressListenerMap = new ConcurrentHashMap<>();
        init();
    }

    public Map<String, String> getContentTypeMap() {
        return contentTypeMap;
    }

    public Map<String, ProgressListener> getProgressListenerMap() {
        return progressListenerMap;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public Response setInterceptorAction(Interceptor.Chain chain) throws IOException {
        // Pass-through: no headers are added here, and subclasses replace this step.
        return chain.proceed(chain.request());
    }

    @Override
    public void setCustomClient(OkHttpClient.Builder client) {
        client.dns(new FileDns());
    }

    //override base url
    @Override
    public String getBaseUrl() {
        return LTCredentialManager.INSTANCE.getCredentials().getBaseEndpoint();
    }

    public FileHttpClientHelper setContentType(String url, String contentType) {
        this.contentTypeMap.put(url, contentType);
        return this;
    }

    public FileHttpClientHelper setProgressListenerMap(String url, ProgressListener progressListener) {
        this.progressListenerMap.put(url, progressListener);
        return this;
    }

    /**
     * Removes whatever listener is stored under url.
     */
    public void removeProgressListener(String url, ProgressListener progressListener) {
        this.progressListenerMap.remove(url);
    }

    public class FileDns implements Dns {
        @NotNull
        @Override
        public List<InetAddress> lookup(@NotNull String hostname) throws UnknownHostException {
            List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
            // A substring match, so any host name containing "googleapis" is checked.
            if (hostname.contains("googleapis")) {
                for (InetAddress inetAddress : list) {
                    LTLog.i(LTSetting.Log_TAG_HTTP_CLIENT, "inetAddress ip = " + inetAddress.getHostAddress());
                    // With the flag on, only the first IPv4 address in system order is returned.
                    // With it off, or with no IPv4 address, the loop only logs and the full system
                    // list is returned.
                    if (LTSetting.OPEN_GOOGLEAPI_ONLY_IPV4 && inetAddress instanceof Inet4Address) {
                        LTLog.i(LTSetting.Log_TAG_HTTP_CLIENT, "set ipv4 address = " + inetAddress.getHostAddress());
                        return Arrays.asList(inetAddress);
                    }
                }
            }
            return list;
        }
    }

    public FileService getFileService() {
        return getRetrofit().create(FileService.class);
    }
}
