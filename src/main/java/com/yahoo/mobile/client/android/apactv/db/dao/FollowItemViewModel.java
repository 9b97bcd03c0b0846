/*
 * Bridges the followItem Room table to UI observers as LiveData<FollowItem>, converting between
 * FollowItemEntity rows and FollowItem objects in both directions. getLiveData asks
 * FollowApiLoader for fresh data when a row is missing or more than 60 seconds old. It then
 * returns a mapped LiveData, cached per quote id in a static map of weak references that all
 * instances share. An account listener registered in the constructor reacts to login and logout by
 * clearing the table, then either re-requests every cached id with the new guid or drops the
 * cache. The DAO reads and writes made here run on the caller's thread.
 */
package com.yahoo.mobile.client.android.apactv.db.dao;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.utils.RoomDatabaseUtilsKt;
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.db.TvMemoryCacheDatabase;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public class FollowItemViewModel extends AndroidViewModel {
    private static final String TAG = "FollowItemViewModel";
    private static final int REFRESH_TIMEOUT = 60 * 1000; // milliseconds
    /**
     * Static, so every view model instance shares one LiveData per quote id. The weak values let
     * an unobserved LiveData be collected, after which the next request builds a new one.
     */
    private static final Map<String, WeakReference<LiveData<FollowItem>>> followItemMap = new HashMap<>();
    private FollowItemDao followItemModel;
    private TvMemoryCacheDatabase database;
    private FollowApiLoader followApiLoader;
    private AccountHelper accountHelper;
    /**
     * Mapping passed to Transformations.map. It passes null through, so a missing row reaches
     * observers as a null FollowItem.
     */
    private Function1<FollowItemEntity, FollowItem> followItemTransformFunction =
            followItemEntity -> transformFollowItem(followItemEntity);

    private AccountHelper.Listener accountListener = new AccountHelper.Listener() {
        @Override
        public void onLogin(String guid) {
            FollowItemViewModel.this.notifyLoginChange(true);
        }

        @Override
        public void onLogout() {
            FollowItemViewModel.this.notifyLoginChange(false);
        }
    };

    public FollowItemViewModel(@NonNull Application application) throws IOException {
        super(application);
        database = TvMemoryCacheDatabase.getDatabase(application);
        RoomDatabaseUtilsKt.checkIfDatabaseCorrupted(database, application.getApplicationContext());
        followItemModel = database.followItemModel();
        followApiLoader = FollowApiLoader.getInstance(application);
        accountHelper = AccountHelper.getInstance();
        // The listener is added here and removed in onCleared().
        accountHelper.addListener(accountListener);
    }

    @Override
    protected void onCleared() {
        accountHelper.removeListener(accountListener);
        super.onCleared();
    }

    public static FollowItem transformFollowItem(FollowItemEntity followItemEntity) {
        if(followItemEntity == null) {
            return null;
        }

        return new FollowItem.Builder()
                .guid(followItemEntity.guid)
                .id(followItemEntity.id)
                .followed(followItemEntity.isFollowed)
                .notiFrequency(followItemEntity.notiFrequency)
                .count(followItemEntity.count)
                .updateTime(followItemEntity.updateTime)
                .term(followItemEntity.term)
                .type(followItemEntity.type)
                .build();
    }

    public void clearAllFollowInfo() {
        followItemModel.clearAllFollowInfo();
    }

    /**
     * Stamps the current time as updateTime, which restarts the 60-second window checked by
     * needToUpdate; this does not create a row for an unknown id.
     */
    public void updateFollowStateAndCount(FollowItem followItem) {
        followItemModel.updateStatesAndCount(followItem.getGuid(),
                followItem.getId(),
                followItem.isFollowed(),
                followItem.getNotiFrequency(),
                followItem.getCount(),
                System.currentTimeMillis());
    }

    /**
     * The API call only starts a refresh; the returned LiveData is the cached one and follows the
     * table whenever its rows change. With an empty or null guid, only the follower count is
     * requested.
     */
    public LiveData<FollowItem> getLiveData(String guid, @NonNull String quoteId) {
        if (needToUpdate(quoteId)) {
            if (!TextUtils.isEmpty(guid)) {
                followApiLoader.getFollowStateAndCount(guid, quoteId);
            } else {
                followApiLoader.getFollowerCount(quoteId);
            }
        }
        return getAvailableLiveData(quoteId);
    }

    public boolean isFollowItemExisted(@NonNull String id) {
        return followItemModel.getFollowItemId(id) != null;
    }

    public static FollowItemEntity transformFollowItemEntity(FollowItem item) {
        if (item == null) {
            return null;
        }
        FollowItemEntity entity = new FollowItemEntity();
        entity.guid = item.getGuid();
        entity.id = item.getId();
        entity.isFollowed = item.isFollowed();
        entity.notiFrequency = item.getNotiFrequency();
        entity.count = item.getCount();
        entity.updateTime = item.getUpdateTime();
        entity.term = item.getTerm();
        entity.type = item.getType();
        return entity;
    }

    /**
     * Replaces any existing row with the same id and keeps the item's own updateTime rather than
     * the current time.
     */
    public void storeFollowItem(FollowItem followItem) {
        followItemModel.insertFollowItem(transformFollowItemEntity(followItem));
    }

    private String getGuid() {
        IAccount account = accountHelper.getAccount();
        String guid = null;
        if (account != null) {
            guid = account.getGUID();
        }
        return guid;
    }

    /**
     * Example: a missing row gives updateTime 0, so now minus 0 is far above 60000 and a refresh
     * starts. A row written 30000 ms ago gives 30000, which is not greater than 60000, so no
     * refresh starts.
     */
    private boolean needToUpdate(@NonNull String quoteId) {
        long oldUpdateTime = followItemModel.getUpdateTime(quoteId);
        long now=System.currentTimeMillis();
        int count = followItemModel.getFollowerCount(quoteId);
        return count < 0
                || (now - oldUpdateTime) > REFRESH_TIMEOUT;
    }

    /**
     * Reuses a still-reachable LiveData for the id; otherwise it builds one from the DAO query and
     * caches it weakly. An entry whose LiveData was collected stays in the map until it is
     * overwritten or the map is cleared.
     */
    private LiveData<FollowItem> getAvailableLiveData(@NonNull String quoteId) {
        WeakReference<LiveData<FollowItem>> followItemRef = followItemMap.get(quoteId);
        LiveData<FollowItem> followItem = followItemRef == null ? null : followItemRef.get();
        if(followItem == null) {
            LiveData<FollowItemEntity> followItemEntityLiveData=followItemModel.getFollowItem(quoteId);
            followItem=Transformations.map(followItemEntityLiveData, followItemTransformFunction);
            followItemMap.put(quoteId, new WeakReference<>((followItem)));
        }
        return followItem;
    }

    /**
     * Clears the table before refetching so the previous account's data is gone. The map keys
     * survive this, so a login re-requests every id already cached, while a logout or a missing
     * guid drops all cached LiveData.
     */
    private void notifyLoginChange(boolean isLoggedIn) {
        Set<Map.Entry<String, WeakReference<LiveData<FollowItem>>>> originSet = followItemMap.entrySet();
        Iterator<Map.Entry<String, WeakReference<LiveData<FollowItem>>>> iterator = originSet.iterator();
        String guid = getGuid();
        clearAllFollowInfo();
        if (isLoggedIn && !TextUtils.isEmpty(guid)) {
            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<LiveData<FollowItem>>> entry = iterator.next();
                final String quoteId = entry.getKey();
                followApiLoader.getFollowStateAndCount(guid, quoteId);
            }
        } else {
            followItemMap.clear();
        }
    }
}
