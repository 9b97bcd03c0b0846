package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.RankingModel;

import java.util.List;

/**
 * Interface for the service that interacts with feature scoring.
 */
public interface IRankingService {
    /**
     * Returns a list of cards scored using the rules specified in the scorer.
     * @param modelType the model type to use to score the cards.
     * @param query the query used to get the cards.
     * @param unscoredCards the list of CardInfos to score
     * @return a list of CardInfos that are scored.
     */
    List<CardInfo> rank(final RankingModel.ModelType modelType,
                        final Query query, final List<CardInfo> unscoredCards);

    /**
     * Convenience method which uses a default ModelType.
     * @param query the query used to get the cards.
     * @param unscoredCards the list of CardInfos to score
     * @return a list of CardInfos that are scored.
     */
    List<CardInfo> rank(final Query query, final List<CardInfo> unscoredCards);
}
