/*
 * Turns an incoming Uri into a DeepLinkData that names a target page code and says how to read its
 * parameter. processData picks a parser by scheme. The three custom schemes go to parseDeepLink,
 * which reads the host and the second path segment. https goes to parseAppLink, which reads the
 * path segments and the p query parameter. Any other scheme gives PAGE_NONE with the whole Uri as
 * text.
 */
package com.yahoo.mobile.client.android.apactv;

import android.net.Uri;

import java.util.ArrayList;

public class DeepLinkUtils {

    private static final String TAG = DeepLinkUtils.class.getSimpleName();
    public static final String SCHEME_DEEPLINK_APP_TW = "ysuper";
    public static final String SCHEME_DEEPLINK_APP_HK = "ysuperhk";
    public static final String SCHEME_APPLINK = "https";
    public static final String SCHEME_DEEPLINK = "apactv";
    private static final String DEEPLINK_CHANNEL_CONTENT = "tvchannelcontent";
    private static final String DEEPLINK_LIST = "listing";
    private static final String DEEPLINK_VIDEO = "cavideo";
    /**
     * PAGE_ codes pick the destination, and PARAM_ codes say whether param holds an id, an alias,
     * search text, the full URL or other text.
     */
    public static final int PAGE_NONE = 0;
    public static final int PAGE_VOD = 1;
    public static final int PAGE_CHANNEL = 2;
    public static final int PAGE_SEARCH = 3;
    public static final int PAGE_FOLLOW = 4;
    public static final int PAGE_WIDGET_LIST = 5;
    public static final int PARAM_ID = 0;
    public static final int PARAM_ALIAS = 1;
    public static final int PARAM_TEXT = 2;
    public static final int PARAM_URL_STRING = 3;
    public static final int PARAM_OTHER = 4;


    public static class DeepLinkData {
        private String scheme;
        private int targetPage;
        private int paramType;
        private String param;

        public DeepLinkData(String scheme, int targetPage, int paramType, String param) {
            this.scheme = scheme;
            this.targetPage = targetPage;
            this.paramType = paramType;
            this.param = param;
        }

        public String getScheme() {
            return scheme;
        }

        public int getTargetPage() {
            return targetPage;
        }

        public int getParamType() {
            return paramType;
        }

        public String getParam() {
            return param;
        }
    }

    public static DeepLinkData processData(Uri data) {
        // A Uri with no scheme gives null here; null matches none of the constants and reaches the
        // last branch.
        String scheme = data.getScheme();
        if (SCHEME_DEEPLINK.equals(scheme)
                || SCHEME_DEEPLINK_APP_TW.equals(scheme)
                || SCHEME_DEEPLINK_APP_HK.equals(scheme)) {
            return parseDeepLink(data);
        } else if (SCHEME_APPLINK.equals(scheme)) {
            return parseAppLink(data);
        } else {
            return new DeepLinkData(scheme, PAGE_NONE, PARAM_OTHER, data.toString());
        }
    }

    private static DeepLinkData parseDeepLink(Uri data) {
        String host = data.getHost();
        if (host != null && data.getPathSegments().size() > 1) {
            String path = data.getPathSegments().get(1);
            // A URI without a host makes host null; such URIs fall through to PAGE_NONE.
            switch (host) {
                case DEEPLINK_LIST:
                    // listing also needs two segments but passes the whole Uri; every result here
                    // reports SCHEME_DEEPLINK, even for ysuper or ysuperhk input.
                    return new DeepLinkData(SCHEME_DEEPLINK, PAGE_WIDGET_LIST, PARAM_OTHER, data.toString());
                case DEEPLINK_VIDEO:
                    return new DeepLinkData(SCHEME_DEEPLINK, PAGE_VOD, PARAM_ID, path);
                case DEEPLINK_CHANNEL_CONTENT:
                    return new DeepLinkData(SCHEME_DEEPLINK, PAGE_CHANNEL, PARAM_ID, path);
                default:
                    break;
            }
        }
        return new DeepLinkData(SCHEME_DEEPLINK, PAGE_NONE, PARAM_OTHER, data.toString());
    }

    private static DeepLinkData parseAppLink(Uri data) {
        // The segments are copied into an editable list so a leading embed segment can be dropped
        // without touching the Uri.
        ArrayList<String> paths = new ArrayList<>(data.getPathSegments());
        if (paths.size() >= 1 && ("embed".equals(paths.get(0)))) {
            paths.remove(0);
        }

        if (paths.size() == 0) {
            return new DeepLinkData(SCHEME_APPLINK, PAGE_NONE, PARAM_URL_STRING, data.toString());
        }

        String page = paths.get(0);
        String pageId = paths.get(paths.size() - 1);
        // Any path depth qualifies. For example, /embed/news/clip-7.html becomes [news,
        // clip-7.html] and gives PAGE_VOD with alias clip-7; replace removes every .html
        // occurrence, not only the suffix.
        if (pageId.endsWith(".html")) {
            return new DeepLinkData(SCHEME_APPLINK, PAGE_VOD, PARAM_ALIAS, pageId.replace(".html", ""));
        }

        if (paths.size() == 1) {
            switch (page) {
                case "tv":
                    return new DeepLinkData(SCHEME_APPLINK, PAGE_NONE, PARAM_URL_STRING, data.toString());
                case "myfollow":
                    return new DeepLinkData(SCHEME_APPLINK, PAGE_FOLLOW, PARAM_URL_STRING, data.toString());
                case "search":
                    // getQueryParameter returns null when p is absent, so the search text can be
                    // null.
                    String text = data.getQueryParameter("p");
                    return new DeepLinkData(SCHEME_APPLINK, PAGE_SEARCH, PARAM_TEXT, text);
                case "channel":
                default:
                    // With one segment, page and pageId are the same string, so /channel and any
                    // unrecognized single segment both become a channel alias.
                    return new DeepLinkData(SCHEME_APPLINK, PAGE_CHANNEL, PARAM_ALIAS, pageId);
            }
        }
        // Two or more segments without a .html ending are not mapped to any page.
        return new DeepLinkData(SCHEME_APPLINK, PAGE_NONE, PARAM_URL_STRING, data.toString());
    }
}
