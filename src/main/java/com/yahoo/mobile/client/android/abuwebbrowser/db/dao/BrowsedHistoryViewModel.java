/*
 * Gives UI code the browsing history as BrowsedHistory model objects, converting to and from
 * BrowsedHistoryEntity around each call to the history DAO obtained from BrowserDatabase. The load
 * methods return LiveData mapped through transformFunction, so each emission from the DAO becomes
 * a fresh model list. Writes, deletes, counts and icon updates call the DAO directly and run on
 * the caller's thread.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.yahoo.mobile.client.android.abu.core.utils.RoomDatabaseUtilsKt;
import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabase;
import com.yahoo.mobile.client.android.abuwebbrowser.model.BrowsedHistory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class BrowsedHistoryViewModel extends AndroidViewModel {

    private static final String TAG = "BrowsedHistoryViewModel";

    private BrowserDatabase database;

    /**
     * Held as a Kotlin Function1 for Transformations.map, which uses it to rebuild the model list
     * on every emission of the source LiveData.
     */
    private Function1<List<BrowsedHistoryEntity>, List<BrowsedHistory>> transformFunction
            = input -> transformEntities(input);

    public BrowsedHistoryViewModel(@NonNull Application application) throws IOException {
        super(application);
        database = BrowserDatabase.getDatabase(application);

        RoomDatabaseUtilsKt.checkIfDatabaseCorrupted(database, application.getApplicationContext());
    }

    private static List<BrowsedHistory> transformEntities(
            List<BrowsedHistoryEntity> browsedHistoryEntities) {
        // Keeps the DAO's order, so the newest-first sorting from the queries carries through to
        // the model list.
        List<BrowsedHistory> browsedHistories = new ArrayList<>();
        for (BrowsedHistoryEntity entity : browsedHistoryEntities) {
            BrowsedHistory item = transformBrowsedHistory(entity);
            browsedHistories.add(item);
        }
        return browsedHistories;
    }

    public static BrowsedHistory transformBrowsedHistory(BrowsedHistoryEntity browsedHistoryEntity) {
        return new BrowsedHistory(browsedHistoryEntity.pageTitle,
                browsedHistoryEntity.host,
                browsedHistoryEntity.url,
                browsedHistoryEntity.touchIconUrl,
                browsedHistoryEntity.browsedTime);
    }

    /**
     * Copies every field, including browsedTime, which is the key the DAO uses for replace, delete
     * and icon update.
     */
    public static BrowsedHistoryEntity transformBrowsedHistoryEntity(BrowsedHistory browsedHistory) {
        BrowsedHistoryEntity browsedHistoryEntity = new BrowsedHistoryEntity();
        browsedHistoryEntity.pageTitle = browsedHistory.getPageTitle();
        browsedHistoryEntity.host = browsedHistory.getHost();
        browsedHistoryEntity.url = browsedHistory.getUrl();
        browsedHistoryEntity.touchIconUrl = browsedHistory.getTouchIconUrl();
        browsedHistoryEntity.browsedTime = browsedHistory.getBrowsedTime();
        return browsedHistoryEntity;
    }

    public void clearAll() {
        database.browsedHistoryModel().clearAllBrowsedHistories();
    }

    public void delete(BrowsedHistory browsedHistory) {
        if (browsedHistory == null) {
            Log.e(TAG, "Can't delete browsedHistory with null value");
            return;
        }

        // Wrapped in a one-element array for the DAO's varargs delete, which matches on
        // browsedTime only.
        BrowsedHistoryEntity[] browsedHistoryEntities = {transformBrowsedHistoryEntity(browsedHistory)};
        database.browsedHistoryModel().deleteBrowsedHistories(browsedHistoryEntities);
    }

    public LiveData<List<BrowsedHistory>> getAllHistories() {
        return Transformations.map(database.browsedHistoryModel().loadAllBrowsedHistories(), transformFunction);
    }

    /**
     * Unboxes the DAO's Integer; COUNT(*) always yields one row, so a value is present even for an
     * empty table.
     */
    public int getCount() {
        return database.browsedHistoryModel().getCount();
    }

    /**
     * Each call builds a new LiveData with its own bound size, so a different size needs a new
     * call.
     */
    public LiveData<List<BrowsedHistory>> getLastHistories(int size) {
        return Transformations.map(database.browsedHistoryModel().loadLastBrowsedHistories(size), transformFunction);
    }

    /**
     * A history whose browsedTime matches an existing row replaces that row rather than adding
     * another.
     */
    public void store(BrowsedHistory browsedHistory) {
        if (browsedHistory == null) {
            Log.e(TAG, "Can't store browsedHistory with null value");
            return;
        }

        BrowsedHistoryEntity browsedHistoryEntity = transformBrowsedHistoryEntity(browsedHistory);
        database.browsedHistoryModel().insertBrowsedHistory(browsedHistoryEntity);
    }

    /**
     * lastOpenTime is matched against the browsedTime column, and if no row has that time nothing
     * is updated.
     */
    public void updateTouchIcon(long lastOpenTime, String touchIconUrl) {
        database.browsedHistoryModel().updateTouchIcon(lastOpenTime, touchIconUrl);
    }
}
