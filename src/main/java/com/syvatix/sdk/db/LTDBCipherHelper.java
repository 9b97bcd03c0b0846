/*
 * Lazily creates and holds a single Room LTDatabase, which is encrypted with SQLCipher when the
 * settings flag is set. init must store a context before the first getDatabase call, because
 * getDatabase builds the database on demand with that stored context. In encrypted mode the
 * passphrase comes from the SDK uuid string. If that string is empty, creation logs an error and
 * leaves the field null, so getDatabase returns null and tries again on the next call.
 * deleteDatabase closes the database, removes the file and clears the field, so the next
 * getDatabase rebuilds it.
 */
package com.syvatix.sdk.db;

import android.content.Context;

import androidx.room.Room;

import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.setting.LTSetting;
import com.syvatix.sdk.utils.LTLog;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import java.io.File;

public class LTDBCipherHelper {
    private static final String DB_NAME = "UserDatabase.db";
    private static Context mContext = null;
    private LTDatabase database;

    /**
     * Initialization-on-demand holder: the instance is built when LazyHolder is first loaded, and
     * class loading makes that happen exactly once.
     */
    public static class LazyHolder {
        private static final LTDBCipherHelper instance = new LTDBCipherHelper();

        private LazyHolder() {
        }
    }

    private static final String TAG = LTDBCipherHelper.class.getSimpleName();

    public static void init(Context context) {
        mContext = context;
    }

    private static boolean isDatabaseExist(Context context, String dbName) {
        File database = context.getDatabasePath(dbName);
        return database.exists();
    }

    public static LTDBCipherHelper getInstance() {
        return LTDBCipherHelper.LazyHolder.instance;
    }


    private void create(Context context) {
        if (LTSetting.getInstance().getDbEncrypted()) {
            isDatabaseExist(context, DB_NAME);
            if (LTSetting.getInstance().getDbEncrypted()) {
                if (LTSDK.INSTANCE.getLTuuID().isEmpty()){
                    LTLog.e(TAG, "create db error and key is null.");
                    return;
                }
            }
            // Turns the uuid characters into the byte passphrase that SQLCipher's SupportFactory
            // takes, so reopening an encrypted file needs the same uuid.
            byte[] key = SQLiteDatabase.getBytes(LTSDK.INSTANCE.getLTuuID().toCharArray());
            SupportFactory factory = new SupportFactory(key);
            database = Room.databaseBuilder(context,
                            LTDatabase.class, DB_NAME)
                    .openHelperFactory(factory)
                    .allowMainThreadQueries()
                    .build();
        } else {
            LTSetting.getInstance().setDbEncrypted(false);
            database = Room.databaseBuilder(context,
                            LTDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
    }

    public void deleteDatabase(Context context) {
        if (database != null) {
            database.close();
        }
        // Removes the file even when no database was ever opened in this process.
        context.deleteDatabase(DB_NAME);
        database = null;
    }

    public LTDatabase getDatabase() {
        if (database == null) {
            create(mContext);
        }
        return database;
    }
}
