/*
 * Stores the RoomDatabase it is given; SearchAssistDao declares no methods, so there is nothing to
 * implement.
 */
package com.yahoo.search.nativesearch.database.dao;

import androidx.room.RoomDatabase;

/** Room's implementation of SearchAssistDao for SearchDatabase_Impl. */
public final class SearchAssistDao_Impl implements SearchAssistDao {

    private final RoomDatabase __db;

    public SearchAssistDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
