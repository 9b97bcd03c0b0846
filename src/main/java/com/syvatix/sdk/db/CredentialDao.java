/*
 * Room data-access contract for the credential table. Rows can be read as an RxJava Single or as a
 * blocking list, and inserted, updated or deleted, matched by key.
 */
package com.syvatix.sdk.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.syvatix.sdk.init.LTCredentialEntity;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface CredentialDao {
    /*Get CRUD*/
    @Query("SELECT * FROM credential")
    Single<List<LTCredentialEntity>> getCredential();

    @Query("SELECT * FROM credential")
    List<LTCredentialEntity> getCredentialCallback();

    /*INSERT*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(LTCredentialEntity user);

    /**
     * With the REPLACE strategy, an existing row with the same key is overwritten instead of
     * causing a failure; the returned array holds one row id per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insert(List<LTCredentialEntity> userEntityList);

    /*UPDATE*/
    @Update
    int update(LTCredentialEntity user);

    @Update
    int update(LTCredentialEntity... users);

    /*DELETE*/
    @Delete
    void deleteUsers(LTCredentialEntity... userEntityList);
}
