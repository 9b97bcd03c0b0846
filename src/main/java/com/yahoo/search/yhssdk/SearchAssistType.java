/*
 * Lists five search assist categories, each with a fixed integer code read through
 * getSearchAssistType.
 */
package com.yahoo.search.yhssdk;

public enum SearchAssistType{
    LOCAL(310),
    MOVIES(330),
    TV(340),
    GAMES(350),
    MUSIC(360);

    private int searchAssistType;

    SearchAssistType(int searchAssistType) {
        this.searchAssistType = searchAssistType;
    }

    public int getSearchAssistType() {
        return this.searchAssistType;
    }
}
