/*
 * Room migration adding a stop_reason INTEGER column to WorkSpec. As a NOT NULL column it needs a
 * default, so existing rows get -256, the value WorkerEnqueueCallable writes when work starts.
 */
package androidx.work.impl;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WorkSpecStopReasonMigration extends Migration {
    public WorkSpecStopReasonMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `stop_reason` INTEGER NOT NULL DEFAULT -256");
    }
}
