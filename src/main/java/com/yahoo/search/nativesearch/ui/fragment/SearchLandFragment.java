package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;

/**
 * Search land fragment used to hold Trending Now Fragment and Search Assist fragment.
 */
public class SearchLandFragment extends BaseFragment {
    /**
     * Both children are made in the constructor and added in onViewCreated, so the getters never
     * return a fresh instance.
     */
    public final SearchAssistFragment searchAssistFragment;
    public final TrendingNowFragment trendingNowFragment;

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
