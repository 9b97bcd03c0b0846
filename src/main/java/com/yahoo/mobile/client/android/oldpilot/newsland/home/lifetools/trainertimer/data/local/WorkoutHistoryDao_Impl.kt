/*
 * Runs the history DAO's three operations on the database's connections. An insert goes through
 * one reusable insert adapter inside a write transaction. getAllHistory returns a Flow that reads
 * the whole table again, newest first, after each write to workout_history. clearAllHistory
 * removes every row in one statement. The finish time passes through Converters in both
 * directions, a Long on disk and an Instant in the model, so a row whose date cannot become an
 * Instant again fails the whole read.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant
import kotlin.reflect.KClass

@Suppress("ktlint", "FunctionName")
public class WorkoutHistoryDao_Impl(
    __db: RoomDatabase,
) : WorkoutHistoryDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfWorkoutHistory: EntityInsertAdapter<WorkoutHistory>

    /**
     * Built here rather than passed in, which is why getRequiredConverters below reports nothing.
     */
    private val __converters: Converters = Converters()

    init {
        this.__db = __db
        this.__insertAdapterOfWorkoutHistory = object : EntityInsertAdapter<WorkoutHistory>() {
            // nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns the next
            // AUTOINCREMENT id. Any other id is inserted as given, and OR ABORT fails the insert
            // if that id already exists. Example: WorkoutHistory.create leaves id = 0, so the row
            // gets a fresh id.
            protected override fun createQuery(): String =
                "INSERT OR ABORT INTO `workout_history` (`id`,`presetName`,`duration`,`completedSessions`,`totalSessions`,`presetId`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

            // Indexes 1 to 7 follow the column list in createQuery; the Int fields are widened to
            // Long for SQLite.
            protected override fun bind(statement: SQLiteStatement, entity: WorkoutHistory) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.presetName)
                statement.bindLong(3, entity.duration.toLong())
                statement.bindLong(4, entity.completedSessions.toLong())
                statement.bindLong(5, entity.totalSessions.toLong())
                statement.bindText(6, entity.presetId)
                val _tmp: Long? = __converters.fromInstant(entity.date)
                // A null from fromInstant is bound as NULL, which the NOT NULL date column
                // rejects, so the insert aborts.
                if (_tmp == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmp)
                }
            }
        }
    }

    public override suspend fun insertHistory(history: WorkoutHistory) {
        // Writable and inside a transaction, so the insert commits as one unit and its change to
        // workout_history reaches the Flow from getAllHistory.
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            __insertAdapterOfWorkoutHistory.insert(_connection, history)
        }
    }

    public override fun getAllHistory(): Flow<List<WorkoutHistory>> {
        val _sql: String = "SELECT * FROM workout_history ORDER BY date DESC"
        // Not a suspend function: nothing runs until the Flow is collected. The block then runs
        // again after each change Room reports for workout_history and emits a new full list each
        // time.
        return createFlow(__db, false, arrayOf("workout_history")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are looked up by name on each run, so the order in which SELECT *
                // returns them does not matter; a missing column throws.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPresetName: Int = getColumnIndexOrThrow(_stmt, "presetName")
                val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfCompletedSessions: Int = getColumnIndexOrThrow(_stmt, "completedSessions")
                val _columnIndexOfTotalSessions: Int = getColumnIndexOrThrow(_stmt, "totalSessions")
                val _columnIndexOfPresetId: Int = getColumnIndexOrThrow(_stmt, "presetId")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _result: MutableList<WorkoutHistory> = mutableListOf()
                // step() returns false once the rows run out, so an empty table yields an empty
                // list.
                while (_stmt.step()) {
                    val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                    val _tmpPresetName: String = _stmt.getText(_columnIndexOfPresetName)
                    val _tmpDuration: Int = _stmt.getLong(_columnIndexOfDuration).toInt()
                    val _tmpCompletedSessions: Int = _stmt.getLong(_columnIndexOfCompletedSessions).toInt()
                    val _tmpTotalSessions: Int = _stmt.getLong(_columnIndexOfTotalSessions).toInt()
                    val _tmpPresetId: String = _stmt.getText(_columnIndexOfPresetId)
                    val _tmpDate: Instant
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfDate)
                    }
                    val _tmp_1: Instant? = __converters.toInstant(_tmp)
                    // error() throws an IllegalStateException, which ends this run of the query
                    // and reaches the Flow's collector.
                    if (_tmp_1 == null) {
                        error("Expected NON-NULL 'kotlinx.datetime.Instant', but it was NULL.")
                    } else {
                        _tmpDate = _tmp_1
                    }
                    val _item: WorkoutHistory =
                        WorkoutHistory(_tmpId, _tmpPresetName, _tmpDuration, _tmpCompletedSessions, _tmpTotalSessions, _tmpPresetId, _tmpDate)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closed even when a row throws, so a bad row does not leave the statement open.
                _stmt.close()
            }
        }
    }

    public override suspend fun clearAllHistory() {
        val _sql: String = "DELETE FROM workout_history"
        // The positional arguments mean writable and inside a transaction, the same as
        // insertHistory; stepping once executes the DELETE.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
