package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;

/**
 * Search land fragment used to hold Trending Now Fragment and Search Assist fragment.
 */
public class SearchLandFragment extends BaseFragment {
    /**
     * Both children are made in the constructor, or taken from the child manager when it has
     * restored them, and added in onViewCreated, so the getters return the shown instances.
     */
    public SearchAssistFragment searchAssistFragment;
    public TrendingNowFragment trendingNowFragment;

    public SearchLandFragment() {
        searchAssistFragment = SearchAssistFragment.newInstance();

        // Trending Now exists only when search land is enabled; otherwise this is null and its
        // container is left empty.
        trendingNowFragment = SearchSdkManager.getInstance().getSearchlandEnabled()
                ? TrendingNowFragment.newInstance()
                : null;

        // Marks the instrumentation screen as the web pivot as soon as this fragment is made.
        NSInstrumentationManager.getInstance().setScreenName(SearchContainerFragment
                .Pivot.WEB.screenName);
    }

    /**
     * @return Search assist fragment
     */
    public SearchAssistFragment getSearchAssistFragment() {
        return searchAssistFragment;
    }

    /**
     * @return Trending now fragment
     */
    public TrendingNowFragment getTrendingNowFragment() {
        return trendingNowFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager has restored the old children by now, before the host activity reads
        // them through the getters.
        Fragment restoredAssist = getChildFragmentManager()
                .findFragmentById(R.id.child_fragment_search_assist);
        if (restoredAssist instanceof SearchAssistFragment) {
            searchAssistFragment = (SearchAssistFragment) restoredAssist;
        }
        Fragment restoredTrending = getChildFragmentManager()
                .findFragmentById(R.id.child_fragment_trending_now);
        if (restoredTrending instanceof TrendingNowFragment) {
            trendingNowFragment = (TrendingNowFragment) restoredTrending;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_search_land, container, false);
        // Kept as the base class container.
        mViewContainer = (ViewGroup) view;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceStatevview) {
        // Both children go in one child transaction; replace stops a recreated view from stacking
        // a second copy.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.child_fragment_search_assist, searchAssistFragment);
        if (trendingNowFragment != null) {
            transaction.replace(R.id.child_fragment_trending_now, trendingNowFragment);
        }
        transaction.commit();
    }
}
