/*
 * Shows a "trending now" card section with a title and a "last updated" label. Views and the card
 * stream manager are bound in onCreateView, and onViewCreated then runs updateTrendingNow. That
 * method fetches trending data from SearchSdkManager with the context saved in onAttach and
 * converts it to card JSON through BroadwayUtils. It parses that JSON twice with LoganSquare, then
 * either shows the section and hands the cards to the CardsStreamManager or hides the title, time
 * label and container.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper;
import com.yahoo.search.nativesearch.util.BroadwayUtils;
import com.yahoo.search.nativesearch.util.Util;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TrendingNowFragment extends BaseFragment {
    public TextView titleView;
    public TextView updateTimeView;

    public Context context;
    public ConstraintLayout container;

    public static TrendingNowFragment newInstance() {
        return new TrendingNowFragment();
    }

    @Override
    public void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);
        this.context = attachedContext;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trending_now, container, false);

        this.mViewContainer = (ViewGroup) view;
        this.mCardsRecyclerView = view.findViewById(R.id.fragment_trending_now);
        this.container = view.findViewById(R.id.trending_now_constraintlayout);
        this.titleView = view.findViewById(R.id.trending_now_title);
        this.updateTimeView = view.findViewById(R.id.trending_now_update_time);

        this.mCardsStreamManager = new CardsStreamManager(mCardsRecyclerView, "tnCard");

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        updateTrendingNow();
    }

    public void updateTrendingNow() {
        // context is the one stored in onAttach, so this must run after the fragment is attached.
        JSONObject result = SearchSdkManager.getInstance().getTrendingNow(context);

        // A value of Long.MIN_VALUE is treated below as "no timestamp", and the update label then
        // keeps whatever text it already had.
        Long lastUpdatedTimestamp = Util.getTrendingNowLastUpdatedTimestamp(result);
        String respJSON = BroadwayUtils.parseDataAPITrendingNowResponseToDunk(result);

        SearchResponseWrapper responseWrapper = null;
        CardResponse cardResponse = null;

        // The same JSON string is read as two types. A parse failure is only logged, and it leaves
        // one or both results null, which sends control to the hide branch below.
        try {
            responseWrapper = LoganSquare.parse(respJSON, SearchResponseWrapper.class);
            cardResponse = LoganSquare.parse(respJSON, CardResponse.class);
        } catch (Exception e) {
            Log.d("TrendingNowFragment", "Invalid response: " + e.getMessage());
        }

        // These views are only set by onCreateView; if any is missing, visibility and content are
        // left untouched.
        if (container != null && titleView != null && updateTimeView != null) {
            // The section is shown only when both parses succeeded and the card list holds at
            // least one card; an empty list hides it like a failure does.
            if (responseWrapper != null && cardResponse != null && cardResponse.getCardList().size() > 0) {
                // Attaches the parsed card list to the wrapper so both parsed objects refer to the
                // same cards.
                responseWrapper.cardResponse = cardResponse;

                titleView.setVisibility(View.VISIBLE);
                updateTimeView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);

                if (mCardsStreamManager != null) {
                    // Cards are rendered against an empty query string.
                    mCardsStreamManager.setCardsFromResponse(new SearchQuery(""), cardResponse);
                }

                if (lastUpdatedTimestamp != Long.MIN_VALUE && updateTimeView != null) {
                    // The timestamp is compared against the current time in epoch seconds, so this
                    // difference is in seconds even though the variable name says milliseconds.
                    long diffInMillies = System.currentTimeMillis()/1000 - lastUpdatedTimestamp;

                    // The difference is converted as seconds and then 1 is added, so any
                    // value under 60 shows as 1; for example, 120 gives 2 + 1 = 3.
                    long minuteUpdated = TimeUnit.SECONDS.toMinutes(diffInMillies) + 1;
                    // The minute count fills the placeholder of the localized "last updated"
                    // string.
                    updateTimeView.setText(String.format(getString(R.string.nssdk_search_assist_trending_now_last_updated_time), minuteUpdated));
                }
            } else {
                // Any failed or empty response collapses all three views, so the section takes no
                // space.
                titleView.setVisibility(View.GONE);
                updateTimeView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }
        }
    }

}
