/*
 * Returns the IRankingScorer to use for a given pair of Query and RankingModel.ModelType.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.RankingModel;

public interface IRankingScorerProvider {
    IRankingScorer getScorer(final Query query, final RankingModel.ModelType modelType);
}
