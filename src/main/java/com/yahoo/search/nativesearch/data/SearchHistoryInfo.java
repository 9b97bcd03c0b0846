/*
 * Row model for a search-history list. An entry is either a normal item (title, display time, raw
 * timestamp) or a group header that carries only a title and has the header flag set. Its list
 * position is assigned separately through setPos.
 */
package com.yahoo.search.nativesearch.data;

public class SearchHistoryInfo {
    private String title;
    private String time;
    private String timestamp;
    private int pos;
    private boolean groupHeader;

    /**
     * Leaves every field unset: null strings, pos 0, not a header.
     */
    public SearchHistoryInfo() {
    }

    /**
     * Chains through the two- and three-argument constructors, which clear time and timestamp. The
     * header flag is set only after that chain returns.
     */
    public SearchHistoryInfo(String header) {
        this(header, null);
        groupHeader = true;
    }

    public SearchHistoryInfo(String title, String time) {
        this(title, time, null);
    }

    public SearchHistoryInfo(String title, String time, String timestamp) {
        this.title = title;
        this.time = time;
        this.timestamp = timestamp;
    }

    public int getPos() {
        return this.pos;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isGroupHeader() {
        return this.groupHeader;
    }

    public void setGroupHeader(boolean groupHeader) {
        this.groupHeader = groupHeader;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
