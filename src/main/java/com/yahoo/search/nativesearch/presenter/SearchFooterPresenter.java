/*
 * Connects a footer view to one click listener: the listener is handed to the footer itself and
 * also set on each tab view, each tab reporting its own FooterTab value.
 */
package com.yahoo.search.nativesearch.presenter;

import android.content.Context;

import com.yahoo.search.nativesearch.footer.FooterTab;
import com.yahoo.search.nativesearch.interfaces.ISearchFooter;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;

/**
 * Wires the tabs of a search footer view (home, search, setting) to the listener that reacts to them.
 */
public class SearchFooterPresenter {

    private final Context context;
    private final ISearchFooter footer;
    private final SearchContainerFragment searchContainerFragment;
    private final ISearchFooter.ISearchFooterViewClickListener listener;

    public SearchFooterPresenter(Context context, ISearchFooter footer, SearchContainerFragment searchContainerFragment,
                                 ISearchFooter.ISearchFooterViewClickListener listener) {
        this.context = context;
        this.footer = footer;
        this.searchContainerFragment = searchContainerFragment;
        this.listener = listener;
        // The footer gets the listener as well as the tab views below.
        footer.setSearchFooterClickListener(listener);
        // A footer may lack any tab view; a null view is skipped, so that tab reports no clicks.
        if (footer.getHomeTabView() != null) {
            footer.getHomeTabView().setOnClickListener(v -> listener.onFooterTabClick(FooterTab.HOME));
        }
        if (footer.getSearchTabView() != null) {
            footer.getSearchTabView().setOnClickListener(v -> listener.onFooterTabClick(FooterTab.SEARCH));
        }
        if (footer.getSettingTabView() != null) {
            footer.getSettingTabView().setOnClickListener(v -> listener.onFooterTabClick(FooterTab.SETTING));
        }
    }
}
