package com.yahoo.mobile.android.broadway.rank;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.interfaces.IRankingScorer;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculator;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.Feature;
import com.yahoo.mobile.android.broadway.model.RankingModel;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Performs scoring of cards using linear models.
 */
public class LinearModelScorer implements IRankingScorer {
    private static final String TAG = "LinearModelScorer";

    private RankingModel mModel;
    private Map<String, List<Feature>> mFeatures;
    private IUnitFeatureCalculator mUnitFeatureCalculator;
    private float mCommonScore = 0;

    private static final String COMMON_CARD_TYPE = "COMMON";
    private static final int YCM_BREADCRUMB_LENGTH = 100;

    public LinearModelScorer(RankingModel model, IUnitFeatureCalculator unitCalc) {
        this.mModel = model;
        this.mFeatures = model != null ? model.getFeatures() : null;
        this.mUnitFeatureCalculator = unitCalc;

        // Computed once here, so a card scored later always gets this cached common score, not a
        // fresh one per card.
        computeCommonScore();
    }

    /**
     * Scores common features for the card stream.
     */
    private void computeCommonScore() {
        //Cache common score
        if (mModel == null || mFeatures == null || mFeatures.get(COMMON_CARD_TYPE) == null) {
            mCommonScore = 0f;
        }
        else {
            mCommonScore = scoreFeaturesSafely(COMMON_CARD_TYPE, null);
        }

        BroadwayLog.d(TAG, "Common Score " + mCommonScore);
    }

    /**
     * Linear score: sum over features of weight times the product of that feature's unit values.
     * E.g. weights 2 and 0.5 with products 0.1 and 0.4 give 2*0.1 + 0.5*0.4 = 0.4. Returns 0 for
     * null features, a missing calculator or model, or a non-LINEAR model.
     */
    private float scoreFeatures(List<Feature> features, CardInfo card) {
        float totalScore = 0;

        if (features == null || mUnitFeatureCalculator == null || mModel == null
                || mModel.getType() != RankingModel.ModelType.LINEAR) {
            return totalScore;
        }

        // If card is null, we're scoring common features
        RankedScoreDetails scoreDetails = null;
        if (card != null) {
            BroadwayLog.d(TAG, "Start scoring " + card.getType() + " using " + features.size()
                    + " features.");
            scoreDetails = card.getRankedScoreDetails();
        }
        else {
            BroadwayLog.d(TAG, "Start scoring Common.");
        }

        // Each common feature is actually a feature vector of unit feature IDs
        // Common feature score is 0 if any unit feature evaluates to 0
        // otherwise common feature score is the product of unit feature evaluations
        // e.g. the common feature score can be 0.1*0.2*0.5
        for (Feature feature : features) {
            float commonFeatureScore = 1f;

            Feature.EvaluationDetails details = new Feature.EvaluationDetails();
            // Fresh details are attached on each run, so a feature object shared between cards
            // keeps only the values of the card scored last.
            feature.setEvaluationDetails(details);

            for (String featureId : feature.getUnitFeatureIds()) {
                // Once the product hits 0 the remaining unit features are not computed, only
                // recorded as skipped, which saves calculator calls.
                if (commonFeatureScore == 0) {
                    //result would be 0 anyways
                    details.addUnitFeatureValues(featureId, "[Skipped]");
                }
                else {
                    float value = mUnitFeatureCalculator.computeUnitFeature(featureId, card);
                    details.addUnitFeatureValues(featureId, value);
                    if (value == 0f) {
                        commonFeatureScore = 0;
                    }
                    else {
                        commonFeatureScore *= value;
                    }
                }
            }

            details.setValue(commonFeatureScore);

            totalScore += feature.getWeight() * commonFeatureScore;

            if (scoreDetails != null) {
                BroadwayLog.d(TAG, card + " feature val: " + commonFeatureScore + " "
                        + Arrays.asList(feature.getUnitFeatureIds()));
                scoreDetails.addRankedFeature(feature);
            }
            else {
                BroadwayLog.d(TAG, "Common feature val: " + commonFeatureScore + " "
                        + Arrays.asList(feature.getUnitFeatureIds()));
            }
        }

        if (scoreDetails != null) {
            // Stores only the type-specific total; score(CardInfo) adds the common score on top
            // afterwards.
            scoreDetails.setScore(totalScore);
        }

        return totalScore;
    }

    /**
     * Any exception during scoring is logged and turned into 0, so one bad feature never stops the
     * rest of the stream from being scored.
     */
    private float scoreFeaturesSafely(String cardType, CardInfo card) {
        // We are guarding this call in try-catch-pokemon pattern
        // to prevent any crash cause by failed score computation
        // params are either mFeatures.get(card.type) or mFeatures.get(COMMON_CARDTYPE)
        try {
            return scoreFeatures(mFeatures.get(cardType), card);
        } catch (Exception e) {
            BroadwayLog.e("Couldn't compute score for card: " + cardType + " using model:"
                    + "No saved feature found.", e);
        }
        return 0f;
    }

    @Override
    public List<CardInfo> score(List<CardInfo> cards) {
        if (mModel == null) {
            BroadwayLog.e(TAG, "Ranking model is null.");
            // With no model the list comes back untouched and no card gets RankedScoreDetails
            // attached.
            return cards;
        }

        for (CardInfo card : cards) {
            score(card);
        }

        return cards;
    }

    /**
     * Score CardInfo. If all features of the card type have at least one 0, final score will only be the common score.
     */
    private void score(CardInfo card) {
        if (card == null) {
            BroadwayLog.e(TAG, "Can't score null card.");
            return;
        }

        RankedScoreDetails scoreDetails = new RankedScoreDetails();
        // Details are attached before the validity checks, so a card with an empty type or no
        // features for its type still ends up with a score of 0 and a common score of 0.
        card.setRankedScoreDetails(scoreDetails);

        String cardType = card.getType();
        if (TextUtils.isEmpty(cardType)) {
            BroadwayLog.e(TAG, "Can't score null card type.", new Exception(
                    "Can't score null card type. Card ID: " + card.getUniqueId()));
            return;
        }

        if (mModel == null || mFeatures == null || mFeatures.get(cardType) == null) {
            return;
        }

        // Common score is only recorded for cards whose type has its own feature list; other cards
        // do not get it.
        scoreDetails.setCommonScore(mCommonScore);

        scoreFeaturesSafely(cardType, card);
        // Relies on scoreFeatures having written the type score into these same details; if
        // scoring threw, getScore() is still 0 and the result is the common score alone.
        scoreDetails.setScore(scoreDetails.getScore() + mCommonScore);
    }
}
