/*
 * Declares the search_config operations that Room implements: two inserts that differ only in what
 * happens on a conflict, a delete of every row, and two reads of the content column, each picked
 * by a literal type.
 */
package com.yahoo.search.nativesearch.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yahoo.search.nativesearch.data.SearchConfigPersistence;

/** Room access to the search_config table: the stored layouts and styles of the cards. */
@Dao
public interface SearchConfigDao {

    /**
     * On a conflict, insert leaves the stored row as it is, while replace overwrites it with the
     * given config.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(SearchConfigPersistence config);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replace(SearchConfigPersistence config);

    @Query("DELETE FROM search_config")
    void deleteAll();

    @Query("SELECT content FROM search_config WHERE type = 'layouts'")
    String loadLayouts();

    @Query("SELECT content FROM search_config WHERE type = 'styles'")
    String loadStyles();
}
