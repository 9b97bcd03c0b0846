package com.yahoo.search.yhssdk.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.search.yhssdk.data.SearchQuery;
import com.yahoo.search.yhssdk.settings.SearchSettings;

/**
 * The web view of the web results (yssdk_fragment_web): a query loads its own search URL when it has one,
 * else the search result page for its text, with the partner's hspart and hsimp and the query's own
 * parameters, fr2 and offset.
 */
public class SearchResultWebView extends WebView {

    private static final String SEARCH_PAGE = "https://search.yahoo.com/yhs/search";

    public SearchResultWebView(Context context) {
        super(context);
    }

    public SearchResultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(SearchQuery query) {
        if (!TextUtils.isEmpty(query.getSearchUrl())) {
            loadUrl(query.getSearchUrl());
            return;
        }
        Uri.Builder builder = Uri.parse(SEARCH_PAGE).buildUpon()
                .appendQueryParameter("p", query.getQueryString());
        if (SearchSettings.getHspart() != null) {
            builder.appendQueryParameter("hspart", SearchSettings.getHspart());
        }
        if (SearchSettings.getHsimp() != null) {
            builder.appendQueryParameter("hsimp", SearchSettings.getHsimp());
        }
        if (!TextUtils.isEmpty(query.getFr2())) {
            builder.appendQueryParameter("fr2", query.getFr2());
        }
        if (!TextUtils.isEmpty(query.getOffset())) {
            builder.appendQueryParameter("b", query.getOffset());
        }
        String url = builder.build().toString();
        if (!TextUtils.isEmpty(query.getQueryParameters())) {
            url = url + "&" + query.getQueryParameters();
        }
        loadUrl(url);
    }
}
