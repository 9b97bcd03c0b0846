/*
 * Runs the unfollow update for one row as a unit of work for a coroutine call. It binds
 * updateTime, id and the converted type into placeholders 1 to 3 of the DAO's shared unfollow
 * statement, matching UnfollowStatement's SQL. It then executes the statement in a transaction.
 */
package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsatec.android.podcast.follow.model.FollowType;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UnfollowCallable implements Callable<Unit> {
  public final FollowDbItemDao_Impl dao;

  public final long updateTime;

  public final String id;

  public final FollowType type;

  public UnfollowCallable(long updateTime, FollowDbItemDao_Impl dao, FollowType type, String id) {
    this.dao = dao;
    this.updateTime = updateTime;
    this.id = id;
    this.type = type;
  }

  @Override
  @NonNull
  public Unit call() throws Exception {
    SupportSQLiteStatement _stmt = this.dao.__preparedStmtOfUnfollow.acquire();
    _stmt.bindLong(1, this.updateTime);
    _stmt.bindString(2, this.id);
    String _tmp = this.dao.__followTypeConverter.fromFollowType(this.type);
    _stmt.bindString(3, _tmp);
    // The outer finally returns the statement to the shared pool even when the transaction fails;
    // if the update throws, success is never marked and endTransaction rolls back.
    try {
      this.dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        this.dao.__db.endTransaction();
      }
    } finally {
      this.dao.__preparedStmtOfUnfollow.release(_stmt);
    }
  }
}
