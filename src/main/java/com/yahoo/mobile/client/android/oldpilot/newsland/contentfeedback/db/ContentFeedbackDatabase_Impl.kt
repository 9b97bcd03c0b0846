/*
 * Concrete Room database for the content feedback table: it supplies the schema setup, validation
 * and change tracking that Room runs when the database opens, and creates the DAO. On open, Room
 * calls the open delegate: createAllTables for a fresh file, the migrate hooks around version
 * changes, onValidateSchema to compare the live table with the expected layout, and onOpen to
 * start change tracking. The DAO is given this database object and takes its connections from it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackDao
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL", "UNUSED_ANONYMOUS_PARAMETER")
class ContentFeedbackDatabase_Impl : ContentFeedbackDatabase() {
    /**
     * Built on the first feedbackDao call and then reused, and Kotlin's default lazy is
     * synchronized, so concurrent callers get one DAO.
     */
    private val _contentFeedbackDao: Lazy<ContentFeedbackDao> = lazy {
        ContentFeedbackDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 1 matches the @Database annotation, and the first string is the value stored in
        // room_master_table below.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "25038ff5bb5b7379267d1ce9ca19c8f0", "ab003c7a2848ddda5b609363c2f99922") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // uuid is a non-null text primary key, and created_at is a non-null integer.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `content_feedback` (`uuid` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Matches the entity's unique Index on uuid, and validation below expects it to
                // exist.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_content_feedback_uuid` ON `content_feedback` (`uuid`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // A single row with id 42 stores the schema identity, and INSERT OR REPLACE keeps
                // it to one row across repeated creation.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '25038ff5bb5b7379267d1ce9ca19c8f0')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Only the feedback table is dropped, which is what the destructive fallback
                // relies on before createAllTables runs again.
                connection.execSQL("DROP TABLE IF EXISTS `content_feedback`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Sets up change tracking on this connection so writes to content_feedback can be
                // reported to observers.
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Builds the expected table description and compares it with what the file actually
            // contains; any difference in columns, types, nullability, key or index makes opening
            // fail with both layouts in the message.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsContentFeedback: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The 1 gives uuid's position in the primary key; the 0 given to created_at marks
                // it as outside the key.
                _columnsContentFeedback.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsContentFeedback.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysContentFeedback: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesContentFeedback: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesContentFeedback.add(TableInfo.Index("index_content_feedback_uuid", true, listOf("uuid"), listOf("ASC")))
                val _infoContentFeedback: TableInfo = TableInfo("content_feedback", _columnsContentFeedback, _foreignKeysContentFeedback, _indicesContentFeedback)
                val _existingContentFeedback: TableInfo = read(connection, "content_feedback")
                if (!_infoContentFeedback.equals(_existingContentFeedback)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |content_feedback(com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.dao.ContentFeedbackItem).
                            | Expected:
                            |""".trimMargin() + _infoContentFeedback + """
                            |
                            | Found:
                            |""".trimMargin() + _existingContentFeedback)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty because there are no FTS shadow tables or views, so only
        // content_feedback is tracked.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_feedback")
    }

    public override fun clearAllTables() {
        // false because the table declares no foreign keys, so no foreign key handling is needed
        // while clearing.
        super.performClear(false, "content_feedback")
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val __autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        // No auto-migration specs or auto-migrations exist, so version changes rely on the
        // destructive fallback set in getInstance.
        return __autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
        val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
        // The DAO declares no type converters, so its list is empty.
        _typeConvertersMap.put(ContentFeedbackDao::class, ContentFeedbackDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun feedbackDao(): ContentFeedbackDao = _contentFeedbackDao.value
}
