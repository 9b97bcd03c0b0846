/*
 * Gives the UI browser tabs as BrowserTab model objects and converts them to and from the
 * BrowserTabEntity rows the DAO reads and writes. The constructor opens the database, runs a
 * corruption check and wraps the DAO's live tab list in a mapping that rebuilds the model list on
 * each emission. The write methods and getBrowserTab call the DAO directly and block the calling
 * thread, while getAllBrowserTabs and getTabsCount return LiveData that update as the table
 * changes.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.yahoo.mobile.client.android.abu.core.utils.RoomDatabaseUtilsKt;
import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserDatabase;
import com.yahoo.mobile.client.android.abuwebbrowser.model.BrowserTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class BrowserTabViewModel extends AndroidViewModel {
    private BrowserDatabase database;
    /**
     * Built once in the constructor, so every observer shares this one mapped LiveData.
     */
    private LiveData<List<BrowserTab>> allBrowserTabs;

    public BrowserTabViewModel(@NonNull Application application) throws IOException {
        super(application);
        database = BrowserDatabase.getDatabase(application);
        RoomDatabaseUtilsKt.checkIfDatabaseCorrupted(database, application.getApplicationContext());
        // transformFunction is a field initializer, which Java runs before this constructor body,
        // so it is already set here.
        allBrowserTabs = Transformations.map(database.browserTabModel().loadAllBrowserTabs(),
                transformFunction
        );
    }

    private Function1<List<BrowserTabEntity>, List<BrowserTab>> transformFunction =
            new Function1<List<BrowserTabEntity>, List<BrowserTab>>() {
                @Override
                public List<BrowserTab> invoke(List<BrowserTabEntity> browserTabEntities) {
                    List<BrowserTab> browserTabList = new ArrayList<>();
                    // Transformations.map calls this on each emission, and each entity is
                    // converted in the source order of lastOpenTime descending.
                    for (BrowserTabEntity browserTabEntity : browserTabEntities) {
                        browserTabList.add(transformBrowserTab(browserTabEntity));
                    }
                    return browserTabList;
                }
            };

    public void clearAllBrowserTabs() {
        database.browserTabModel().clearAllBrowserTabs();
    }

    public void clearBrowserTabStack(long createTabTime) {
        database.browserTabModel().clearBrowserTabStack(createTabTime);
    }

    /**
     * The DAO delete uses only createTabTime from the converted entity.
     */
    public void deleteBrowserTab(BrowserTab browserTab) {
        if (browserTab == null) {
            return;
        }
        BrowserTabEntity[] tabEntities = {transformBrowserTabEntity(browserTab)};
        database.browserTabModel().deleteBrowserTabs(tabEntities);
    }

    public LiveData<List<BrowserTab>> getAllBrowserTabs() {
        return allBrowserTabs;
    }

    /**
     * Builds a new LiveData on each call, unlike getAllBrowserTabs.
     */
    public LiveData<Integer> getTabsCount() {
        return database.browserTabModel().getTabsCount();
    }

    public BrowserTab getBrowserTab(long createTabTime) {
        // When no row has this createTabTime the entity is null, and transformBrowserTab then
        // returns null.
        BrowserTabEntity browserTabEntity = database.browserTabModel().getBrowserTab(createTabTime);
        return transformBrowserTab(browserTabEntity);
    }

    public void storeBrowserTab(BrowserTab browserTab) {
        if (browserTab == null) {
            return;
        }
        BrowserTabEntity browserTabEntity = transformBrowserTabEntity(browserTab);
        // Overwrites any stored tab that has the same createTabTime.
        database.browserTabModel().insertBrowserTab(browserTabEntity);
    }

    public static BrowserTab transformBrowserTab(BrowserTabEntity browserTabEntity) {
        if (browserTabEntity == null) {
            return null;
        }
        return new BrowserTab(browserTabEntity.lastPageTitle,
                browserTabEntity.urls,
                browserTabEntity.lastPageImgUri,
                browserTabEntity.createTabTime,
                browserTabEntity.lastOpenTime,
                browserTabEntity.guid);
    }

    public static BrowserTabEntity transformBrowserTabEntity(BrowserTab browserTab) {
        if (browserTab == null) {
            return null;
        }
        BrowserTabEntity browserTabEntity = new BrowserTabEntity();
        browserTabEntity.urls = browserTab.getUrls();
        browserTabEntity.createTabTime = browserTab.getCreateTabTime();
        browserTabEntity.lastOpenTime = browserTab.getLastOpenTime();
        browserTabEntity.lastPageTitle = browserTab.getLastPageTitle();
        browserTabEntity.lastPageImgUri = browserTab.getLastPageImgUri();
        browserTabEntity.guid = browserTab.getGuid();
        return browserTabEntity;
    }
}
