package com.yahoo.search.nativesearch.database.dao;

import androidx.room.Dao;

/** Room access to the search_assist table (SearchAssistItem); SearchDatabase hands it out. */
@Dao
public interface SearchAssistDao {
}
