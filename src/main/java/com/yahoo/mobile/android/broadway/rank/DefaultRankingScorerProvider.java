/*
 * Builds a ranking scorer for a query and model type. Only the linear type yields a scorer, which
 * pairs the manager's linear model with a feature calculator built from the query and the
 * manager's unit feature dictionary.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.interfaces.IRankingModelManager;
import com.yahoo.mobile.android.broadway.interfaces.IRankingScorer;
import com.yahoo.mobile.android.broadway.interfaces.IRankingScorerProvider;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculatorProvider;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.RankingModel;

import javax.inject.Inject;

/**
 * Default provider returns the current default {@link IRankingScorer}s to use to rank {@link CardInfo}s.
 *
 */
public class DefaultRankingScorerProvider implements IRankingScorerProvider {

    /**
     * Must be injected before getScorer runs, since both the model and the feature dictionary are
     * read from it.
     */
    @Inject
    protected IRankingModelManager mRankingModelManager;

    @Inject
    protected IUnitFeatureCalculatorProvider mUnitFeatureCalculatorProvider;

    @Override
    public IRankingScorer getScorer(Query query, RankingModel.ModelType modelType) {
        // Any type other than LINEAR returns null, which DefaultRankingService treats as having no
        // scorer.
        switch (modelType) {
            case LINEAR:
                return new LinearModelScorer(mRankingModelManager.getModel(RankingModel.ModelType.LINEAR),
                        mUnitFeatureCalculatorProvider.getUnitFeatureCalculator(query, mRankingModelManager.getUnitFeatureDictionary()));

            default:
                return null;
        }
    }
}
