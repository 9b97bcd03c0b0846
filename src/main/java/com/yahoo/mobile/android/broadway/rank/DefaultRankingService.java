/*
 * Scores a list of cards with a scorer chosen by model type. It keeps only the cards with a
 * positive score, sorts them highest first, and logs the result count and top card type to
 * analytics. The dependencies come from the SDK component in the constructor, so that component
 * must exist before the service is built. When no scorer exists for the type, the input list is
 * returned unranked and nothing is logged.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.IRankingScorer;
import com.yahoo.mobile.android.broadway.interfaces.IRankingScorerProvider;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.RankingModel;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * Default implementation of the {@link IRankingService}, responsible for ranking a List of {@link CardInfo} objects and returning the positive score
 * {@link CardInfo}s in order of highest scoring to lowest scoring.
 * 
 */
public class DefaultRankingService implements IRankingService {

    private static final String TAG = "DefaultRankingService";

    /**
     * Compares rhs to lhs, which reverses Float.compare so the sort is descending. For scores 0.9
     * and 0.4, the 0.9 card comes first. Ties keep their input order because Collections.sort is
     * stable.
     */
    private static final Comparator<CardInfo> CARD_RANK_COMPARATOR = new Comparator<CardInfo>() {

        @Override
        public int compare(CardInfo lhs, CardInfo rhs) {
            return Float.compare(rhs.getRankedScoreDetails().getScore(), lhs.getRankedScoreDetails().getScore());
        }
    };

    @Inject
    protected IRankingScorerProvider mRankingScorerProvider;

    @Inject
    protected BWAnalytics mAnalytics;

    public DefaultRankingService() {
        BroadwaySdk.sComponent.inject(this);
    }

    @Override
    public List<CardInfo> rank(Query query, List<CardInfo> cardInfoList) {
        // Defaults to the linear model, the only type that DefaultRankingScorerProvider supports.
        return rank(RankingModel.ModelType.LINEAR, query, cardInfoList);
    }

    @Override
    public List<CardInfo> rank(RankingModel.ModelType modelType, Query query, List<CardInfo> cardInfoList) {
        // Get a scorer
        IRankingScorer scorer = mRankingScorerProvider.getScorer(query, modelType);
        if (scorer == null) {
            BroadwayLog.w(TAG, "No scorer found for " + modelType + " model.");
            return cardInfoList;
        }
        // Score the card list
        scorer.score(cardInfoList);
        // Get all cards with positive score and sort them in descending order
        List<CardInfo> rankedList = new ArrayList<CardInfo>(cardInfoList.size());
        // Reads the score that scorer.score has just set on each card. Scores of zero or below are
        // dropped, and so is NaN, because a comparison with NaN is false. For example, scores 0.7,
        // 0 and -0.2 leave one card.
        for (CardInfo cardInfo : cardInfoList) {
            if (cardInfo.getRankedScoreDetails().getScore() > 0) {
                rankedList.add(cardInfo);
            }
        }
        Collections.sort(rankedList, CARD_RANK_COMPARATOR);

        // An empty result logs a count of 0 and a null top card type.
        mAnalytics.logCardStreamRanked(query.getTrackingId(), rankedList.size(), rankedList.size() > 0 ? rankedList.get(0).getType() : null,
        new PageParams(),
        new LinkParams(),
        false);
        return rankedList;
    }

}
