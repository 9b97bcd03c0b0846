package com.yahoo.search.nativesearch;

import android.content.Context;
import android.speech.SpeechRecognizer;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule;
import com.yahoo.search.nativesearch.injection.DaggerSearchModuleComponent;
import com.yahoo.search.nativesearch.injection.NSInjectionProvider;
import com.yahoo.search.nativesearch.injection.SearchModule;
import com.yahoo.search.nativesearch.injection.SearchModuleComponent;
import com.yahoo.search.loggingInterface.ILogger;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.IOpenUriActionServiceHandler;
import com.yahoo.search.nativesearch.interfaces.IUrlHandler;
import com.yahoo.search.nativesearch.interfaces.IUserAgentProvider;
import com.yahoo.search.yhssdk.interfaces.ICookieProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.subjects.ReplaySubject;

/**
 * Entry point of the native search SDK. The host app sets it up once with {@link #with(Context)}
 * and the builder's options (credentials, language, theme, handlers), then {@link Builder#initialize()}
 * builds the SDK's components and starts the card framework; the SDK's screens read the options
 * from here.
 */
public class NativeSearchSdk {

    private static volatile SearchModuleComponent sComponent;
    private static final ReplaySubject<Boolean> sInitSubject = ReplaySubject.create();
    private static volatile boolean sReady;

    private static String sAppId;
    private static String sKey;
    private static String sSecret;
    private static long sSpaceId;
    private static String sLanguageTag;
    private static String sProduct;
    private static String sHostName;
    private static String sSearchBoxPlaceholder;
    private static HashMap<String, Map<String, String>> sCustomTabBar = new HashMap<>();
    private static List<String> sValidUrlSchemes = Collections.emptyList();
    private static boolean sNSInOtherLocales;
    private static boolean sVoiceSearch;
    private static boolean sViewSearchHistory;
    private static boolean sDarkMode;
    private static boolean sDev;
    private static boolean sClientMetaEnabled;
    private static boolean sCallClientMetaBeforeFirstSearchDemand;
    private static boolean sClientMetaCalled;
    private static boolean sClientMetaRequested;
    private static ICookieProvider sCookieProvider;
    private static ILogger sLogger;

    /** Opens links of search results in the host app; null lets the SDK open them itself. */
    public static IUrlHandler sUrlHandler;
    /** Gives the user agent that search requests carry. */
    public static IUserAgentProvider userAgentProvider;
    /** Whether the search screen asks for the location permission (for local results). */
    public static boolean askLocationPermission;
    /** The screens that handle the SDK's open-URI actions, in the order they registered. */
    public static List<IOpenUriActionServiceHandler> sOpenUriActionServiceHandler;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The SDK's components; null until {@link Builder#initialize()}. */
    public static SearchModuleComponent getComponent() {
        return sComponent;
    }

    /** Emits true (and completes) once the SDK is initialized, or the error that stopped it. */
    public static Observable<Boolean> getInitSearchSDKObservable() {
        return sInitSubject.asObservable();
    }

    public static boolean isReady() {
        return sReady;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getKey() {
        return sKey;
    }

    public static String getSecret() {
        return sSecret;
    }

    public static long getSpaceId() {
        return sSpaceId;
    }

    public static String getLanguageTag() {
        return sLanguageTag;
    }

    public static String getProduct() {
        return sProduct;
    }

    public static String getHostName() {
        return sHostName;
    }

    public static void setHostName(String hostName) {
        sHostName = hostName;
    }

    public static String getSearchBoxPlaceholder() {
        return sSearchBoxPlaceholder;
    }

    /** The tab bar colors of each theme ("LIGHT", "DARK"); empty for the SDK's own. */
    public static HashMap<String, Map<String, String>> getCustomTabBar() {
        return sCustomTabBar;
    }

    /** The URL schemes (besides http and https) that search results may open. */
    public static List<String> getValidUrlSchemes() {
        return sValidUrlSchemes;
    }

    public static boolean isNSInOtherLocalesEnabled() {
        return sNSInOtherLocales;
    }

    /** Voice search is offered when the host enabled it and the device can recognize speech. */
    public static boolean isVoiceSearchAvailable() {
        SearchModuleComponent component = sComponent;
        return sVoiceSearch && component != null
                && SpeechRecognizer.isRecognitionAvailable(component.context());
    }

    public static boolean isViewSearchHistory() {
        return sViewSearchHistory;
    }

    public static boolean isDarkMode() {
        return sDarkMode;
    }

    /** True against the development servers. */
    public static boolean isDev() {
        return sDev;
    }

    public static ICookieProvider getCookieProvider() {
        return sCookieProvider;
    }

    public static ILogger getLogger() {
        return sLogger;
    }

    public static boolean isClientMetaEnabled() {
        return sClientMetaEnabled;
    }

    /** Whether the client meta is fetched when the first search is asked for (else at start). */
    public static boolean isCallClientMetaBeforeFirstSearchDemand() {
        return sCallClientMetaBeforeFirstSearchDemand;
    }

    public static boolean isClientMetaCalled() {
        return sClientMetaCalled;
    }

    public static void markClientMetaCalled() {
        sClientMetaCalled = true;
    }

    public static boolean isClientMetaRequested() {
        return sClientMetaRequested;
    }

    public static void markClientMetaRequested() {
        sClientMetaRequested = true;
    }

    /** Asks the search service for the YHS SDK's client meta (the yhssdk SearchSdkManager keeps it). */
    public static void initYhsClientMeta() {
        com.yahoo.search.yhssdk.SearchSdkManager.getInstance().initClientMeta(getComponent().context());
    }

    /**
     * Asks the search service for the client meta and hands it to this SDK's SearchSdkManager. The answer is
     * read into the YHS SDK's wrapper and carried over field by field through its JSON form, which both
     * wrappers share.
     */
    public static void setupClientMetaForNativeSDK() {
        final Context context = getComponent().context();
        com.yahoo.search.yhssdk.network.NetworkManager.getInstance(context).requestMeta()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(meta -> {
                    try {
                        String json = com.bluelinelabs.logansquare.LoganSquare.serialize(meta);
                        SearchSdkManager.getInstance().setClientMeta(context,
                                com.bluelinelabs.logansquare.LoganSquare.parse(json,
                                        com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.class), null);
                    } catch (java.io.IOException e) {
                        android.util.Log.e("NativeSearchSdk", "client meta: " + e.getMessage());
                    }
                }, error -> android.util.Log.e("NativeSearchSdk", "client meta: " + error));
    }

    /** The host app's settings for the SDK. */
    public static class Builder {
        private final Context mContext;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder appId(String appId) {
            sAppId = appId;
            return this;
        }

        public Builder key(String key) {
            sKey = key;
            return this;
        }

        public Builder secret(String secret) {
            sSecret = secret;
            return this;
        }

        public Builder spaceId(long spaceId) {
            sSpaceId = spaceId;
            return this;
        }

        public Builder languageTag(String languageTag) {
            sLanguageTag = languageTag;
            return this;
        }

        public Builder product(String product) {
            sProduct = product;
            return this;
        }

        public Builder customTabBar(HashMap<String, Map<String, String>> customTabBar) {
            sCustomTabBar = customTabBar != null ? customTabBar : new HashMap<String, Map<String, String>>();
            return this;
        }

        public Builder enableNSInOtherLocales(boolean enabled) {
            sNSInOtherLocales = enabled;
            return this;
        }

        public Builder enableVoiceSearch(boolean enabled) {
            sVoiceSearch = enabled;
            return this;
        }

        public Builder cookieProvider(ICookieProvider cookieProvider) {
            sCookieProvider = cookieProvider;
            return this;
        }

        public Builder enableViewSearchHistory(boolean enabled) {
            sViewSearchHistory = enabled;
            return this;
        }

        public Builder urlHandler(IUrlHandler urlHandler) {
            sUrlHandler = urlHandler;
            return this;
        }

        public Builder logger(ILogger logger) {
            sLogger = logger;
            return this;
        }

        public Builder searchBoxPlaceholder(String placeholder) {
            sSearchBoxPlaceholder = placeholder;
            return this;
        }

        public Builder enableAskLocationPermission(boolean enabled) {
            askLocationPermission = enabled;
            return this;
        }

        public Builder isDev(boolean dev) {
            sDev = dev;
            return this;
        }

        public Builder customUserAgent(IUserAgentProvider provider) {
            userAgentProvider = provider;
            return this;
        }

        public Builder enableDarkMode(boolean enabled) {
            sDarkMode = enabled;
            return this;
        }

        public Builder validUrlSchemesList(List<String> schemes) {
            sValidUrlSchemes = schemes != null ? new ArrayList<>(schemes) : Collections.<String>emptyList();
            return this;
        }

        public Builder enableClientMeta(boolean enabled) {
            sClientMetaEnabled = enabled;
            return this;
        }

        public Builder callClientMetaBeforeFirstSearchDemand(boolean enabled) {
            sCallClientMetaBeforeFirstSearchDemand = enabled;
            return this;
        }

        /**
         * Builds the SDK's components and starts the card framework (layouts, styles, cards);
         * {@link #getInitSearchSDKObservable()} tells when it is ready. A second call does nothing.
         */
        public void initialize() {
            if (sComponent != null) {
                return;
            }
            SearchModule module = SearchModule.getInstance(mContext);
            sComponent = DaggerSearchModuleComponent.builder().searchModule(module).build();
            // The client's logger receives the SDK's analytics events.
            NSInstrumentationManager.getInstance().setLogger(sLogger);
            BroadwaySdk.init(mContext, new BroadwayModule(mContext, NSInjectionProvider.getInstance(mContext)))
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {
                            sReady = true;
                            sInitSubject.onNext(Boolean.TRUE);
                            sInitSubject.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            sInitSubject.onError(e);
                        }

                        @Override
                        public void onNext(Boolean ignored) {
                        }
                    });
        }
    }
}
