/*
 * Room database definition with the user and credential tables at schema version 1. It exposes one
 * DAO per table and registers Converters so the credential key type is stored as an integer.
 */
package com.syvatix.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syvatix.sdk.init.LTCredentialEntity;
import com.syvatix.sdk.user.UserEntity;

/**
 * Setting exportSchema to false means Room writes no schema file at build time.
 */
@Database(entities = {UserEntity.class, LTCredentialEntity.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class LTDatabase extends RoomDatabase {
    public abstract UserDao getUserDao();

    public abstract CredentialDao getCredentialDao();

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    public void clearAllTables() {

    }
}
