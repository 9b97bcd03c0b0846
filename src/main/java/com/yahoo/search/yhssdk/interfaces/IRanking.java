package com.yahoo.search.yhssdk.interfaces;

/**
 * Implementations define their own ordering through compareTo; item id and type identify what was
 * ranked.
 */
public interface IRanking extends Comparable<IRanking> {
    /**
     * This function will return the corresponded item id of this ranking item
     */
    String getItemId();

    /**
     * This function will return the correspond item type of this ranking item
     */
    String getType();
}
