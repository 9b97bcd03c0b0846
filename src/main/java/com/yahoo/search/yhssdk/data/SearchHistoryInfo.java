/*
 * Describes one row of a search history list: either a group header or an entry with a title, time
 * and timestamp, plus a mutable pos.
 */
package com.yahoo.search.yhssdk.data;

public class SearchHistoryInfo {

    public final String title, time, timestamp;
    public final boolean isGroupHeader;

    private int pos;

    /**
     * The two-argument form leaves time and timestamp null.
     */
    public SearchHistoryInfo(String title, boolean isGroupHeader) {
        this(title, null, null, isGroupHeader);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public SearchHistoryInfo(String title, String time, String timestamp, boolean isGroupHeader) {
        this.title = title;
        this.time = time;
        this.timestamp = timestamp;
        this.isGroupHeader = isGroupHeader;
    }

}
