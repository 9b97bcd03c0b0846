/*
 * Room migration between the given versions that adds a required_network_request BLOB column to
 * WorkSpec. SQLite needs a non-null default to add a NOT NULL column, so existing rows get an
 * empty blob.
 */
package androidx.work.impl;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WorkSpecNetworkRequestMigration extends Migration {
    public WorkSpecNetworkRequestMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `WorkSpec` ADD COLUMN `required_network_request` BLOB NOT NULL DEFAULT x''");
    }
}
