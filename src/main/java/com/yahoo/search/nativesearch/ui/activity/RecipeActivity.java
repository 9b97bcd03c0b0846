/*
 * Hosts a web-pivot VerticalFragment in a container built in code. Once the fragment reports
 * ready, it runs the query held by SearchGlobalCache in it.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.ui.fragment.BaseFragment;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;
import com.yahoo.search.nativesearch.ui.fragment.VerticalFragment;
import com.yahoo.search.nativesearch.util.SearchGlobalCache;

/**
 * "Show more recipes": the results of the current query on a screen of their own.
 */
public class RecipeActivity extends BaseActivity implements BaseFragment.ReadyListener {

    private VerticalFragment resultsFragment;

    public static Intent newIntent(Context context) {
        return new Intent(context, RecipeActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container with an id, so one is generated.
        container.setId(View.generateViewId());
        setContentView(container);
        resultsFragment = VerticalFragment.newInstance(SearchContainerFragment.Pivot.WEB);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), resultsFragment)
                .commit();
    }

    /**
     * The results view exists: run the current query in it.
     */
    @Override
    public void onReady() {
        // The shared query is read when the fragment is ready, not in onCreate; with no query
        // nothing is submitted.
        SearchQuery query = SearchGlobalCache.getInstance().getQuery();
        if (query != null) {
            // The query's own string is passed as the second argument.
            resultsFragment.onSubmitQuery(query, query.getQueryString());
        }
    }
}
