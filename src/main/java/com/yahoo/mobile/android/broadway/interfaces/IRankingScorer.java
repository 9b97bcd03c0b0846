package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardInfo;

import java.util.List;

/**
 * Represents a scoring manager for a query. The scorer should take in an unscored list of
 * cards and return the list scored.
 */
public interface IRankingScorer {
    /**
     * Takes the unscored cards and returns the list with scores applied.
     */
    List<CardInfo> score(final List<CardInfo> cards);
}
