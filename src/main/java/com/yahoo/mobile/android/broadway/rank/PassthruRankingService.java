package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.RankingModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Ranking service that only logs the ranking event and returns the list unchanged, in the same
 * order.
 */
public class PassthruRankingService implements IRankingService {
    @Inject
    protected BWAnalytics mAnalytics;

    /**
     * Injection is lazy, done on first rank call, so the SDK component must be ready before
     * ranking, not at construction.
     */
    private void initService() {
        BroadwaySdk.sComponent.inject(this);
    }

    @Override
    public List<CardInfo> rank(Query query, List<CardInfo> cards) {
        if (mAnalytics == null) {
            initService();
        }

        // Expects non-null query and cards; an empty list logs null as the top card type.
        mAnalytics.logCardStreamRanked(query.toString(), cards.size(), cards.size() > 0 ? cards.get(0).getType() : null,
                new PageParams(), new LinkParams(), false);
        // Simply pass the cards straight through since #passthru service doesn't reorder cards
        return cards;
    }

    @Override
    public List<CardInfo> rank(RankingModel.ModelType modelType, Query query, List<CardInfo> cards) {
        // modelType isn't accounted for because regardless of the ranking model passed, this ranking service doesn't reorder cards
        if (mAnalytics == null) {
            initService();
        }

       // Unlike the two-argument rank, this overload logs the query's tracking id instead of
       // query.toString().
       mAnalytics.logCardStreamRanked(query.getTrackingId(), cards.size(), cards.size() > 0 ? cards.get(0).getType() : null,
                new PageParams(), new LinkParams(), false);
        // Simply pass the cards straight through since #passthru service doesn't reorder cards
        return cards;
    }
}
