package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardInfo;

/**
 * Computes one named feature value for a card, which ranking then weights.
 */
public interface IUnitFeatureCalculator {
    /**
     * Method used to calculate the unit feature for the featureName given a
     * card.
     * @param featureName the name of the feature to calculate
     * @param card the card to calculate the features off of.
     * @return the single number that represents the feature's value for this
     * particular card.
     */
    public float computeUnitFeature(final String featureName, final CardInfo card);
}
