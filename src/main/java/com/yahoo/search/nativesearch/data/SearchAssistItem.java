/*
 * Room entity for the table search_assist, keyed by title, that stores a subtitle, a type string
 * and a date. The date is stamped with the current time when an item is constructed.
 */
package com.yahoo.search.nativesearch.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;
import java.util.Date;

@Entity(tableName = "search_assist")
public class SearchAssistItem {
    /**
     * As the primary key, two items with the same title map to the same row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "subtitle")
    private String subtitle;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "date")
    private Date date;


    public SearchAssistItem(String title, String subtitle, String type) {
        this.title      = title;
        this.subtitle   = subtitle;
        this.type       = type;
        // Records the construction time. setDate is the only way to replace it.
        this.date       = Calendar.getInstance().getTime();
    }

    public Date getDate() {
        return date;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Joins the four fields with single spaces. A null field prints as "null".
     */
    public String toString() {
        return title + " " + subtitle + " " + type + " " + date;
    }

}
