/*
 * Room migration adding a nullable trace_tag TEXT column to WorkSpec, so existing rows get NULL.
 * Like any ADD COLUMN, it fails if the column already exists.
 */
package androidx.work.impl;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WorkSpecTraceTagMigration extends Migration {
    public WorkSpecTraceTagMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `trace_tag` TEXT DEFAULT NULL");
    }
}
