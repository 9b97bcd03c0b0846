/*
 * Keeps the latest client meta response in one shared instance and answers questions about it,
 * using fallback values when any nested part is missing. Meta arrives through initClientMeta,
 * either from a repeating NetworkManager request or from a JSON string. Both paths end in
 * setClientMeta, which replaces the stored object and then pushes the external flag and partner
 * values into the settings classes. Before any meta arrives, the getters return 6 results, an
 * empty crumb, external 0 and no partner.
 */
package com.yahoo.search.yhssdk;

import android.content.Context;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.search.yhssdk.data.ClientMetaResponseWrapper;
import com.yahoo.search.yhssdk.network.NetworkManager;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.settings.SearchSettings;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchSdkManager {
    private static volatile SearchSdkManager instance = null;

    // The client meta is asked for again this long after each answer, and this long after a failed request.
    private static final long META_REFRESH_MINUTES = 60;
    private static final long META_RETRY_SECONDS = 30;
    private ClientMetaResponseWrapper clientMeta;

    /**
     * Milliseconds used by createRetryTimer; it starts at one minute and is doubled there, up to
     * 30 minutes, on each retry after the first.
     */
    private long retryDelayMs = 1000 * 60;

    private SearchSdkManager() {

    }

    /**
     * Double-checked lazy creation; instance is volatile, so the outer null check sees a fully
     * constructed object.
     */
    public static SearchSdkManager getInstance() {
        if (instance == null) {
            synchronized (SearchSdkManager.class) {
                if (instance == null) {
                    instance = new SearchSdkManager();
                }
            }
        }
        return instance;
    }

    public String getGossipEndpoint() {
        return "https://api.search.yahoo.com/";
    }

    /**
     * Tries numResults, then nresults, then 6: numResults 0 with nresults 8 gives 8, and both at 0
     * or below give 6.
     */
    public int getGossipResultCount() {
        int numResults = 6; // default when no client meta result count is available
        if (clientMeta != null && clientMeta.response != null && clientMeta.response.search != null &&
                clientMeta.response.search.data != null && clientMeta.response.search.data.gossip != null) {
            numResults = clientMeta.response.search.data.gossip.getNumResults();
            if (numResults <= 0) {
                numResults = clientMeta.response.search.data.gossip.getNresults();
            }
            if (numResults <= 0) {
                numResults = 6;
            }
        }
        return numResults;
    }

    /**
     * Gives an empty string only when the meta or its search data is missing; if data exists, its
     * crumb field is returned as is, which may be null.
     */
    public String getGossipResultCrumb() {
        String crumb = "";
        if (clientMeta != null && clientMeta.response != null && clientMeta.response.search != null &&
                clientMeta.response.search.data != null) {
            crumb = clientMeta.response.search.data.crumb;
        }
        return crumb;
    }

    public void initClientMeta(Context context) {
        // repeatWhen re-subscribes an hour after each completion. retryWhen comes after it and
        // re-subscribes 30 seconds after an error, so failures do not end the refresh loop. onNext
        // runs on the main thread because of observeOn. Each call starts a separate loop, whose
        // Disposable is not kept.
        NetworkManager.getInstance(context)
                .requestMeta()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen(completed -> completed.delay(META_REFRESH_MINUTES, TimeUnit.MINUTES))
                .retryWhen(errors -> errors.delay(META_RETRY_SECONDS, TimeUnit.SECONDS))
                .subscribe(new Observer<ClientMetaResponseWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ClientMetaResponseWrapper clientMetaResponseWrapper) {
                        setClientMeta(clientMetaResponseWrapper);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SearchSdkManager", "clientMeta error " + e);

                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Parses meta JSON directly, with no network request; invalid JSON leaves the previous meta in
     * place.
     */
    public void initClientMeta(String json) {
        setClientMeta(json);
    }

    public void setPartnerSettingsWithClientMeta() {

        // An external value of 1 sets publisher type 2; any other value leaves the publisher type
        // as it was rather than resetting it.
        if (getExternal() == 1) {
            SearchSDKSettings.setPublisherType(2);
        }
        ClientMetaResponseWrapper.Partner partner = getPartner();
        // Copied only when a partner is present, so a response without one keeps the earlier
        // hspart and hsimp.
        if (partner != null) {
            SearchSettings.setHspart(partner.hspart);
            SearchSettings.setHsimp(partner.hsimp);
        }
    }

    /**
     * Steps through response, search and data, returning 0 once a link is null; the local
     * clientMeta below shadows the field and holds the data object.
     */
    public int getExternal() {
        ClientMetaResponseWrapper.Response response = null;
        if (clientMeta != null) {
            response = clientMeta.response;
        }
        ClientMetaResponseWrapper.SearchClientMeta search = null;
        if (response != null) {
            search = response.search;
        }
        ClientMetaResponseWrapper.ClientMeta clientMeta = null;
        if (search != null) {
            clientMeta = search.data;
        }
        if (clientMeta != null) {
            return clientMeta.external;
        }
        return 0;
    }

    public ClientMetaResponseWrapper.Partner getPartner() {
        return clientMeta != null && clientMeta.response != null && clientMeta.response.search != null ? clientMeta.response.search.partner : null;
    }

    /**
     * Parse failures are printed and swallowed; the stored meta changes only when parsing yields a
     * non-null object.
     */
    public void setClientMeta(String json) {
        ClientMetaResponseWrapper clientMetaResponseWrapper = null;
        try {
            clientMetaResponseWrapper = LoganSquare.parse(json, ClientMetaResponseWrapper.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clientMetaResponseWrapper != null) {
            setClientMeta(clientMetaResponseWrapper);
        }
    }

    /**
     * Assigns first, because the settings update reads the new meta through getExternal and
     * getPartner; passing null clears the meta and leaves the settings untouched.
     */
    public void setClientMeta(ClientMetaResponseWrapper clientMetaResponseWrapper) {
        clientMeta = clientMetaResponseWrapper;
        setPartnerSettingsWithClientMeta();
    }


    /**
     * retryCount 1 reuses the current delay; each later count doubles it and caps it at 30
     * minutes. The result is stored back on the instance, so from one minute the waits run 1, 2,
     * 4, 8, 16, 30, 30 minutes.
     */
    public static Observable createRetryTimer(SearchSdkManager searchSdkManager, Integer retryCount) {
        if (retryCount > 1) {
            if (searchSdkManager.retryDelayMs >= 1000L * 60L * 30L) {
                searchSdkManager.retryDelayMs = 1000L * 60L * 30L;
            } else {
                searchSdkManager.retryDelayMs = searchSdkManager.retryDelayMs * 2; // Double retryDelay until 30 minutes
                if (searchSdkManager.retryDelayMs >= 1000L * 60 * 30) {
                    searchSdkManager.retryDelayMs = 1000L * 60 * 30;
                }
            }
        }
        return Observable.timer(searchSdkManager.retryDelayMs, TimeUnit.MILLISECONDS);

    }
}
