package com.yahoo.search.nativesearch.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the search_config table: a downloaded card configuration ("layouts" or "styles") kept as its
 * JSON text, one row per type.
 */
@Entity(tableName = "search_config")
public class SearchConfigPersistence {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "content")
    private String content;

    public SearchConfigPersistence(@NonNull String type, String content) {
        this.type = type;
        this.content = content;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
