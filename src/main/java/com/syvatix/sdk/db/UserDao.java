/*
 * Room generates the implementation from these annotations, and every lookup and single-field
 * update is keyed on the userID column. Reads come in pairs that run the same SQL: one form wraps
 * the result in an RxJava Single, the other returns it directly. The narrow UPDATE statements
 * change one column without rewriting the rest of the row.
 */
package com.syvatix.sdk.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.syvatix.sdk.user.UserEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * Room access to the "user" table: the Single forms run lazily, the ByCallback forms run on the
 * calling thread.
 */
@Dao
public interface UserDao {
    @Query("SELECT * FROM user WHERE userID=?")
    Single<UserEntity> getUser(String userID);

    @Query("SELECT * FROM user WHERE userID=?")
    UserEntity getUserByCallback(String userID);

    @Query("SELECT * FROM user")
    Single<List<UserEntity>> getUsers();

    @Query("SELECT * FROM user")
    List<UserEntity> getUsersByCallback();

    /**
     * REPLACE deletes any existing row that clashes on the primary key or a unique index, then
     * inserts this one; the Long returned is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(UserEntity user);

    /**
     * SQLite's EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT * FROM user WHERE userID=?)")
    Single<Boolean> isUserExist(String userID);

    @Query("SELECT EXISTS(SELECT * FROM user WHERE userID=?)")
    Boolean isUserExistByCallback(String userID);

    /**
     * Matches the row by the entity's primary key and returns how many rows changed, 0 when none
     * matched.
     */
    @Update
    int update(UserEntity user);

    /**
     * Each of these single-column updates returns the number of rows changed, 0 when no user has
     * that userID.
     */
    @Query("UPDATE user SET accessToken = :accessToken WHERE userID = :userID")
    int updateAccessToken(String userID, String accessToken);

    @Query("UPDATE user SET accessTokenTime = :accessTokenTime WHERE userID = :userID")
    int updateAccessTokenTime(String userID, Long accessTokenTime);

    @Query("UPDATE user SET notifyToken = :notifyToken WHERE userID = :userID")
    int updateNotifyToken(String userID, String notifyToken);

    @Query("UPDATE user SET notifyTokenTime = :notifyTokenTime WHERE userID = :userID")
    int updateNotifyTokenTime(String userID, Long notifyTokenTime);

    @Query("UPDATE user SET sipPassword = :sipPassword  WHERE userID = :userID")
    int updateSipPassword(String userID, String sipPassword);
}
