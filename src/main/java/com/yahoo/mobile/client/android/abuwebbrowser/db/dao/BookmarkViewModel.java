/*
 * Bridges the bookmark screen and the database. It maps stored rows into item models for display,
 * and that same mapping records the latest list in orderedBookmarks. updateBookmark later diffs
 * against that record to write only the positions that changed. Construction opens the database,
 * runs a corruption check and wires the mapped LiveData. Every update also sets a preference flag.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.yahoo.mobile.client.android.abu.core.utils.RoomDatabaseUtilsKt;
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.model.BookmarkItemModel;
import com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder.BookmarkItemViewHolder;
import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class BookmarkViewModel extends AndroidViewModel { // LCOV_EXCL_LINE

    /**
     * Set to true in the default shared preferences on every updateBookmark call.
     */
    public static final String KEY_BOOKMARK_UPDATED = "key_bookmark_updated";

    private BrowserDatabase database;
    private LiveData<List<BookmarkItemViewHolder.Model>> bookmarks;
    private SharedPreferences pref;
    /**
     * The last list produced by the mapping, indexed by position, and null until the first
     * emission.
     */
    private MutableLiveData<List<BookmarkItemModel>> orderedBookmarks;

    /**
     * Runs on each emission of the DAO list. Null strings become "" so the item models get
     * non-null text. Both lists hold the same objects, and the side effect on orderedBookmarks
     * happens only while the mapped LiveData is observed.
     */
    private Function1<List<BookmarkEntity>, List<BookmarkItemViewHolder.Model>> transformFunction = new Function1<List<BookmarkEntity>,
            List<BookmarkItemViewHolder.Model>>() {
        @Override
        public List<BookmarkItemViewHolder.Model> invoke(List<BookmarkEntity> bookmarks) {
            List<BookmarkItemViewHolder.Model> transformBookmarks = new ArrayList<>();
            List<BookmarkItemModel> orderedBookmarks = new ArrayList<>();
            for (BookmarkEntity bookmark : bookmarks) {
                BookmarkItemModel bookmarkItemModel =
                        new BookmarkItemModel(bookmark.displayName == null ? "" : bookmark.displayName,
                                bookmark.imgSrc == null ? "" : bookmark.imgSrc,
                                bookmark.url == null ? "" : bookmark.url,
                                bookmark.deeplink == null ? "" : bookmark.deeplink,
                                bookmark.bookmarkOrder, BookmarkItemModel.CREATED_BY_WHATEVER);
                transformBookmarks.add(bookmarkItemModel);
                orderedBookmarks.add(bookmarkItemModel);
            }
            BookmarkViewModel.this.orderedBookmarks.setValue(orderedBookmarks);
            return transformBookmarks;
        }
    };

    public BookmarkViewModel(@NonNull Application application) throws IOException { // LCOV_EXCL_LINE
        super(application);
        database = BrowserDatabase.getDatabase(application);
        RoomDatabaseUtilsKt.checkIfDatabaseCorrupted(database, application.getApplicationContext());
        bookmarks = Transformations.map(database.bookmarkModel().getBookmarks(), transformFunction);
        // The map function reads this field only when it runs, after an observer attaches, so
        // assigning it after the map is wired is fine.
        orderedBookmarks = new MutableLiveData<>();
        pref = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    /**
     * Copies the fields straight across, with getData becoming url. Unlike the mapping above, it
     * does not replace nulls.
     */
    private static BookmarkEntity transformBookmarkItemModel(BookmarkItemModel bookmark) {
        BookmarkEntity entity = new BookmarkEntity();
        entity.deeplink = bookmark.getDeeplink();
        entity.displayName = bookmark.getName();
        entity.imgSrc = bookmark.getImgSrc();
        entity.bookmarkOrder = bookmark.getOrder();
        entity.url = bookmark.getData();

        return entity;
    }

    public void addBookmark(BookmarkItemModel bookmark) { // LCOV_EXCL_LINE
        // Replaces any bookmark already stored at the same order.
        database.bookmarkModel().insertBookmarks(transformBookmarkItemModel(bookmark));
    }

    public LiveData<Integer> getBookmarkCount() { // LCOV_EXCL_LINE
        return database.bookmarkModel().getCount();
    }

    /**
     * With true, a fresh LiveData chain is built, so callers must observe the returned object
     * rather than an earlier one. With false, the existing chain is returned.
     */
    public LiveData<List<BookmarkItemViewHolder.Model>> getBookmarks(boolean isFavoriteRefresh) {
        // LCOV_EXCL_START
        if (isFavoriteRefresh) {
            bookmarks = Transformations.map(database.bookmarkModel().getBookmarks(), transformFunction);
        }
        return bookmarks;
        // LCOV_EXCL_STOP
    }

    public void updateBookmark(List<BookmarkItemModel> newBookmarks) { // LCOV_EXCL_LINE
        // commit writes the flag synchronously before the database update starts.
        pref.edit().putBoolean(KEY_BOOKMARK_UPDATED, true).commit();
        List<BookmarkEntity> changedBookmarks = new ArrayList<>();
        for (int i = 0; i < newBookmarks.size(); i++) {
            BookmarkItemModel newBookmark = newBookmarks.get(i);
            // Diffs against the snapshot only when the snapshot holds at least as many items as
            // the new list; otherwise every item is written. For example, with old items A0, B1,
            // C2 and new items A0, C1, index 0 is skipped unless its name changed, and index 1 is
            // written because its data differs.
            if (orderedBookmarks.getValue() != null && orderedBookmarks.getValue().size() >= newBookmarks.size()) {
                BookmarkItemModel oldBookmark = orderedBookmarks.getValue().get(i);
                // An item is written if its data, order or name differs, and also if it matches
                // but reports getNameChanged.
                if (!(oldBookmark.getData().equals(newBookmark.getData()) && oldBookmark.getOrder() == newBookmark.getOrder() && oldBookmark.getName().equals(newBookmark.getName()))) {
                    changedBookmarks.add(transformBookmarkItemModel(newBookmark));
                } else if (newBookmark.getNameChanged()) {
                    changedBookmarks.add(transformBookmarkItemModel(newBookmark));
                }
            } else {
                changedBookmarks.add(transformBookmarkItemModel(newBookmark));
            }
        }

        // Passing the new size deletes trailing rows. In the example above, order 2 is removed and
        // order 1 is replaced by C.
        database.bookmarkModel().updateBookmarks(newBookmarks.size(), changedBookmarks);
    }

}
