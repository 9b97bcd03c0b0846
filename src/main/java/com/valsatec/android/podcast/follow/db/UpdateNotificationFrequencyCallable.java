/*
 * Performs the notification-frequency update for one row as a unit of coroutine work. It takes the
 * DAO's shared statement, binds the converted frequency, updateTime, id and the converted type
 * into placeholders 1 to 4, and executes it in a transaction. The fields are set once by the
 * constructor and read only by call.
 */
package com.valsatec.android.podcast.follow.db;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valsatec.android.podcast.follow.model.FollowType;
import com.valsatec.android.podcast.follow.model.NotificationFrequency;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateNotificationFrequencyCallable implements Callable<Unit> {
  public final FollowDbItemDao_Impl dao;

  public final NotificationFrequency frequency;

  public final long updateTime;

  public final String id;

  public final FollowType type;

  public UpdateNotificationFrequencyCallable(long updateTime, FollowDbItemDao_Impl dao,
      FollowType type, NotificationFrequency frequency, String id) {
    this.dao = dao;
    this.frequency = frequency;
    this.updateTime = updateTime;
    this.id = id;
    this.type = type;
  }

  @Override
  @NonNull
  public Unit call() throws Exception {
    // Binding happens before the transaction opens, and the placeholder numbers must follow
    // UpdateNotificationFrequencyStatement's SQL, frequency first and type last.
    SupportSQLiteStatement _stmt = this.dao.__preparedStmtOfUpdateNotificationFrequency.acquire();
    int _argIndex = 1;
    String _tmp = this.dao.__followTypeConverter.fromNotificationFrequency(this.frequency);
    _stmt.bindString(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, this.updateTime);
    _argIndex = 3;
    _stmt.bindString(_argIndex, this.id);
    _argIndex = 4;
    String _tmp_1 = this.dao.__followTypeConverter.fromFollowType(this.type);
    _stmt.bindString(_argIndex, _tmp_1);
    // The outer finally hands the statement back to the shared pool in every case; a throw before
    // setTransactionSuccessful makes endTransaction roll back.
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
      this.dao.__preparedStmtOfUpdateNotificationFrequency.release(_stmt);
    }
  }
}
