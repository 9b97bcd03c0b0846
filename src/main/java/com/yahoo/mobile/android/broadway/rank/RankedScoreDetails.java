/*
 * Holds one card's ranking result. LinearModelScorer creates one per card, adds each evaluated
 * feature, sets the score to the weighted feature sum and then adds the cached common score, so
 * mScore ends as the card's total.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.model.Feature;

import java.util.ArrayList;

public class RankedScoreDetails {
    private ArrayList<Feature> mRankedFeatures;
    private float mScore;
    private float mCommonScore;

    public RankedScoreDetails() {
        mScore = 0;
        mCommonScore = 0;
        mRankedFeatures = new ArrayList<Feature>();
    }

    public void addRankedFeature(Feature feature) {
        mRankedFeatures.add(feature);
    }

    public float getCommonScore() {
        return mCommonScore;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter these details.
     */
    public ArrayList<Feature> getRankedFeatures() {
        return mRankedFeatures;
    }

    public float getScore() {
        return mScore;
    }

    public void setCommonScore(float commonScore) {
        mCommonScore = commonScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    @Override
    public String toString() {
        // Print feature values + weight
        StringBuffer sb = new StringBuffer();
        sb.append("- Card Score: ").append(mScore).append("...\n");

        // The index counts every listed feature, including ones printed without details, so the
        // numbers match list positions.
        int idx = 0;
        for (Feature feature : mRankedFeatures) {
            sb.append("  Feature ").append(String.valueOf(idx)).append(" ");
            // Features that are null or have no evaluation details print only their index line,
            // with no values or weight.
            if (feature != null && feature.getEvaluationDetails() != null) {
                Feature.EvaluationDetails details = feature.getEvaluationDetails();
                sb.append(details.toStringWithIndentation("    "));
                sb.append("            weight: ").append(feature.getWeight());
            }
            sb.append("\n");
            ++idx;
        }

        return sb.toString();
    }
}
