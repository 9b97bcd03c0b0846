/*
 * Stores WorkoutPreset objects as rows of the workout_presets SQLite table through a Room database
 * and reads them back. Inserts and updates go through two adapter objects built once in init, each
 * binding the twelve preset fields to positional parameters of a fixed statement. Deletes and the
 * row count prepare their SQL directly. Reading all presets returns a Flow that reruns its query
 * whenever Room reports a change to workout_presets. Every statement prepared here is closed in a
 * finally block, so it is released even when binding or stepping throws.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("ktlint", "FunctionName")
public class WorkoutPresetDao_Impl(
    __db: RoomDatabase,
) : WorkoutPresetDao {
    private val __db: RoomDatabase

    /**
     * Uses INSERT OR REPLACE, so inserting a preset whose id already exists overwrites that row
     * instead of failing on the key.
     */
    private val __insertAdapterOfWorkoutPreset: EntityInsertAdapter<WorkoutPreset>

    /**
     * Uses UPDATE OR ABORT keyed on id; a preset whose id has no row changes nothing and raises no
     * error.
     */
    private val __updateAdapterOfWorkoutPreset: EntityDeleteOrUpdateAdapter<WorkoutPreset>

    init {
        this.__db = __db
        this.__insertAdapterOfWorkoutPreset = object : EntityInsertAdapter<WorkoutPreset>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `workout_presets` (`id`,`name`,`warmup`,`exercise`,`rest`,`cooldown`,`cycles`,`sessions`,`isDefault`,`createdAt`,`lastModifiedAt`,`lastStartedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

            // Parameter positions are 1-based and must follow the column order in createQuery
            // exactly; Int fields are widened to Long because SQLite integers are bound as 64-bit
            // values.
            protected override fun bind(statement: SQLiteStatement, entity: WorkoutPreset) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.warmup.toLong())
                statement.bindLong(4, entity.exercise.toLong())
                statement.bindLong(5, entity.rest.toLong())
                statement.bindLong(6, entity.cooldown.toLong())
                statement.bindLong(7, entity.cycles.toLong())
                statement.bindLong(8, entity.sessions.toLong())
                // The boolean is stored as 1 or 0; getAllPresets reads it back as "not equal to
                // 0", so any nonzero stored value comes back as true.
                val _tmp: Int = if (entity.isDefault) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindLong(10, entity.createdAt)
                statement.bindLong(11, entity.lastModifiedAt)
                statement.bindLong(12, entity.lastStartedAt)
            }
        }
        this.__updateAdapterOfWorkoutPreset = object : EntityDeleteOrUpdateAdapter<WorkoutPreset>() {
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `workout_presets` SET `id` = ?,`name` = ?,`warmup` = ?,`exercise` = ?,`rest` = ?,`cooldown` = ?,`cycles` = ?,`sessions` = ?,`isDefault` = ?,`createdAt` = ?,`lastModifiedAt` = ?,`lastStartedAt` = ? WHERE `id` = ?"

            // Binds the same twelve values as the insert adapter, plus parameter 13 for the WHERE
            // key. Because column id is also set to entity.id, the row keeps its key.
            protected override fun bind(statement: SQLiteStatement, entity: WorkoutPreset) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.warmup.toLong())
                statement.bindLong(4, entity.exercise.toLong())
                statement.bindLong(5, entity.rest.toLong())
                statement.bindLong(6, entity.cooldown.toLong())
                statement.bindLong(7, entity.cycles.toLong())
                statement.bindLong(8, entity.sessions.toLong())
                val _tmp: Int = if (entity.isDefault) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindLong(10, entity.createdAt)
                statement.bindLong(11, entity.lastModifiedAt)
                statement.bindLong(12, entity.lastStartedAt)
                // WHERE clause key
                statement.bindText(13, entity.id)
            }
        }
    }

    /**
     * Runs as a write transaction; an existing row with the same id is replaced, not duplicated.
     */
    public override suspend fun insertPreset(preset: WorkoutPreset) {
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            __insertAdapterOfWorkoutPreset.insert(_connection, preset)
        }
    }

    /**
     * All presets are written inside one transaction. If two entries share an id, the later one
     * replaces the earlier because of OR REPLACE.
     */
    public override suspend fun insertPresets(presets: List<WorkoutPreset>) {
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            __insertAdapterOfWorkoutPreset.insert(_connection, presets)
        }
    }

    /**
     * Matches the stored row by preset.id and rewrites every column from the given object.
     */
    public override suspend fun updatePreset(preset: WorkoutPreset) {
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            __updateAdapterOfWorkoutPreset.handle(_connection, preset)
        }
    }

    /**
     * A single step executes the DELETE; an id with no matching row leaves the table unchanged.
     */
    public override suspend fun deletePresetById(id: String) {
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM workout_presets WHERE id = ?")
            try {
                _stmt.bindText(1, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Each emission is a new list ordered newest createdAt first; rows with equal createdAt have
     * no defined relative order.
     */
    public override fun getAllPresets(): Flow<List<WorkoutPreset>> {
        val _sql: String = "SELECT * FROM workout_presets ORDER BY createdAt DESC"
        return createFlow(__db, false, arrayOf("workout_presets")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up by name for each run, because SELECT * does not
                // fix their order in this code; a missing column throws here before any row is
                // read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfWarmup: Int = getColumnIndexOrThrow(_stmt, "warmup")
                val _columnIndexOfExercise: Int = getColumnIndexOrThrow(_stmt, "exercise")
                val _columnIndexOfRest: Int = getColumnIndexOrThrow(_stmt, "rest")
                val _columnIndexOfCooldown: Int = getColumnIndexOrThrow(_stmt, "cooldown")
                val _columnIndexOfCycles: Int = getColumnIndexOrThrow(_stmt, "cycles")
                val _columnIndexOfSessions: Int = getColumnIndexOrThrow(_stmt, "sessions")
                val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfLastModifiedAt: Int = getColumnIndexOrThrow(_stmt, "lastModifiedAt")
                val _columnIndexOfLastStartedAt: Int = getColumnIndexOrThrow(_stmt, "lastStartedAt")
                val _result: MutableList<WorkoutPreset> = mutableListOf()
                // step returns true while a row is available, so an empty table yields an empty
                // list rather than null.
                while (_stmt.step()) {
                    // toInt keeps only the low 32 bits, so a stored value outside the Int range
                    // would come back changed.
                    val _item: WorkoutPreset =
                        WorkoutPreset(
                            id = _stmt.getText(_columnIndexOfId),
                            name = _stmt.getText(_columnIndexOfName),
                            warmup = _stmt.getLong(_columnIndexOfWarmup).toInt(),
                            exercise = _stmt.getLong(_columnIndexOfExercise).toInt(),
                            rest = _stmt.getLong(_columnIndexOfRest).toInt(),
                            cooldown = _stmt.getLong(_columnIndexOfCooldown).toInt(),
                            cycles = _stmt.getLong(_columnIndexOfCycles).toInt(),
                            sessions = _stmt.getLong(_columnIndexOfSessions).toInt(),
                            isDefault = _stmt.getLong(_columnIndexOfIsDefault).toInt() != 0,
                            createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
                            lastModifiedAt = _stmt.getLong(_columnIndexOfLastModifiedAt),
                            lastStartedAt = _stmt.getLong(_columnIndexOfLastStartedAt),
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun getPresetCount(): Int {
        val _sql: String = "SELECT COUNT(*) FROM workout_presets"
        // Runs as a read-only query without a transaction. COUNT(*) always yields one row, so the
        // else branch returning 0 only covers a step that produces no row.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list because every preset field is bound directly as text or integer,
         * with no type converter involved.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
