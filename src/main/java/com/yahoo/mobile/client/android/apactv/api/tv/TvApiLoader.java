/*
 * Runs the app's TV and stream API requests on background tasks and hands results back either as
 * LiveData or through Stub handles that can cancel a request. One lazily created instance owns a
 * fixed pool of ten threads and several key-to-LiveData caches. Most caches hold LiveData through
 * weak references, so a caller asking again for the same key gets the same object only while
 * someone else still references it. stubHolderMap records the task in flight for a key, letting
 * repeated requests join it; each completion callback removes the entry before publishing. Widget
 * groups pass through WidgetCaches, which splice slot widgets loaded by inflateSlotWidget into the
 * group's list.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yahoo.mobile.client.android.abu.core.network.Error;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.channel.EntitySourceType;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.ChannelStreamType;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.stream.CategoryInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityGroup;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.MyStreamPageData;
import com.yahoo.mobile.client.android.apactv.model.stream.RecommendEntities;
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.ChannelCategory;
import com.yahoo.mobile.client.android.apactv.model.tv.Explore;
import com.yahoo.mobile.client.android.apactv.model.tv.Hero;
import com.yahoo.mobile.client.android.apactv.model.tv.LivePGC;
import com.yahoo.mobile.client.android.apactv.model.tv.Schedule;
import com.yahoo.mobile.client.android.apactv.model.widget.Widget;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetItem;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TvApiLoader {
    private static final String TAG = "TvApiLoader";

    /**
     * Created by the first getInstance call and never replaced; WidgetCaches.checkSlot also reads
     * it to reach getSlotData.
     */
    private static TvApiLoader instance;
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * first calls getInstance; getWidgets uses it to deliver cached widget lists later rather than
     * inside the call.
     */
    private Handler handler;
    private Executor executor;

    private static final int POOL_SIZE = 10;
    /**
     * Keys have mixed types: a ChannelCategory, a MutableLiveData instance, an entity-group key
     * string, or the literals "myStreamPage" and "recommendList". An entry exists only while its
     * task runs, because every completion callback that uses this map removes its key first.
     */
    private Map<Object, StubHolder> stubHolderMap = new HashMap<>();

    /**
     * getMyStreamPage replaces this reference on every call.
     */
    private WeakReference<MutableLiveData<MyStreamPageData>> myStreamPageDataCache = new WeakReference<>(null);
    private Map<String, WeakReference<MutableLiveData<StreamList>>> entityListMap = new HashMap<>();
    /**
     * Values are weak, so an entity group's LiveData is reused only while some caller still holds
     * it; the keys themselves stay in the map.
     */
    private Map<String, WeakReference<MutableLiveData<EntityGroup>>> entityGroupCache = new HashMap<>();
    /**
     * A WeakHashMap, so a group's WidgetCaches survives only while the group String object used as
     * its key is strongly reachable elsewhere.
     */
    private Map<String, WidgetCaches> widgetsMap = new WeakHashMap<>();
    /**
     * Endpoint to slot LiveData. getSlotData creates entries, and the slot fetch callbacks only
     * publish into an entry that still exists here.
     */
    private Map<String, WeakReference<MutableLiveData<List<Widget>>>> slotWidgetsMap = new HashMap<>();
    /**
     * WeakHashMap keyed by URL; holds each URL's list LiveData strongly while the key string is
     * reachable.
     */
    private Map<String, MutableLiveData<List<JsonModel>>> deepLinkMap = new WeakHashMap<>();
    private static final String KEY_DISCOVERY_STREAM = "discoveryStream";
    /**
     * Shared by the discovery stream, entity streams keyed by entityId + sourceUuid, and entity
     * lists keyed by entityId + sourceType name.
     */
    private Map<String, WeakReference<MutableLiveData<StreamList>>> streamListMap = new HashMap<>();
    /**
     * Next page offset per deep link URL; pages advance by 10.
     */
    private HashMap<String, Integer> apiCountMap = new HashMap<>();

    private WeakReference<MutableLiveData<List<CategoryInfo>>> categoryInfoListCache;
    private WeakReference<MutableLiveData<List<Hero>>> heroesWeakReference;

    /**
     * Passed as getAvailableStream's noCache flag: false reuses a live cached LiveData, true
     * (NO_CACHE) always makes a new one.
     */
    public static final boolean USE_CACHE = false;
    public static final boolean NO_CACHE = true;

    private TvApiLoader(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    /**
     * Not synchronized. Only the first call's context matters: its application context is stored
     * and JsonHttpClient is initialised once; later contexts are ignored.
     */
    public static TvApiLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TvApiLoader(context.getApplicationContext());
            JsonHttpClient.init(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns the group's single WidgetCaches object. CacheData.needUpdate(0) decides between a
     * network fetch and replaying the cached list. Fetched lists go through WidgetCaches.setValue,
     * so slot placeholders are resolved before observers see them; errors publish null.
     */
    public LiveData<List<Widget>> getWidgets(String group) {
        CacheData<List<Widget>> cacheData = getAvailableWidgets(group);
        if (cacheData.needUpdate(0)) {
            new WidgetGroupFetcher(group, new RequestCallback<Widget>() {
                @Override
                public void onGet(List<Widget> data) {
                    cacheData.setValue(data);
                }

                @Override
                public void getError(Error error) {
                    cacheData.setValue(null);
                }
            })
                    .executeOnExecutor(executor);
        } else {
            // Deliver the cached value asynchronously through the handler
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cacheData.setCacheValue();
                }
            });
        }

        return cacheData;
    }

    /**
     * Endpoints containing the continue_watching_endpoint string resource are loaded from watch
     * history; all others go to SlotWidgetFetcher. Either way results reach observers only through
     * the slot LiveData that getSlotData created for the same endpoint, which WidgetCaches
     * observes.
     */
    public Stub inflateSlotWidget(String slotId, String endPoint) {
        if (endPoint.contains(context.getString(R.string.continue_watching_endpoint))) {
            return fetchWatchHistoryWidget(slotId, endPoint);
        } else {
            AsyncTask slotLoaderTask = new SlotWidgetFetcher(endPoint, new RequestCallback<Widget>() {
                @Override
                public void onGet(List<Widget> data) {
                    // An empty result publishes nothing, so the slot placeholder stays in the
                    // widget list.
                    if (data.size() > 0) {
                        MutableLiveData<List<Widget>> liveData = getCachedSlotData(endPoint);
                        if (liveData != null) {
                            // Notify all observers
                            liveData.setValue(data);
                        }
                    }
                }

                @Override
                public void getError(Error error) {
                    Log.e(TAG, "inflateSlotWidget getItems error Error = " + error + " endpoint = " + endPoint);
                }
            }).executeOnExecutor(executor);
            // The holder starts with no stubs, so cancelling this Stub empties the set at once and
            // cancels the task.
            return new Stub(new StubHolder(slotLoaderTask), null);
        }
    }

    /**
     * Item ids are the text after the last "/" split on commas: ".../history/a1,b2" gives ["a1",
     * "b2"]. With no "/", lastIndexOf returns -1 and the whole endpoint is split.
     */
    private Stub fetchWatchHistoryWidget(final String slotId, final String endPoint) {
        String itemIds = endPoint.substring(endPoint.lastIndexOf("/") + 1);
        String[] ids = itemIds.split(",");
        AsyncTask task = new ContinueWatchFetcher(context, slotId, ids, new RequestCallback<Widget>() {
            @Override
            public void onGet(List<Widget> data) {
                if (data != null && data.size() > 0) {
                    MutableLiveData<List<Widget>> liveData = getCachedSlotData(endPoint);
                    if (liveData != null) {
                        liveData.setValue(data);
                    }
                }
            }

            @Override
            public void getError(Error error) {
                Log.e(TAG, "fetchWatchHistoryWidget get error");
            }
        }).executeOnExecutor(executor);
        return new Stub(new StubHolder(task), null);
    }

    /**
     * Concurrent requests for the same category share one fetch of 10 channels. Two calls before
     * the result both add a Stub to one holder, and each receives the same data. A second call's
     * position does not start a fetch while the first is running.
     */
    public Stub fetchMoreForCategory(final ChannelCategory parentCategory, final int position, final RequestCallback<Channel> requestCallback) {
        StubHolder stubHolder = stubHolderMap.get(parentCategory);
        // Only allow one task to run for a specific category
        if (stubHolder == null) {
            AsyncTask task =
                    new ChannelCategoryContentFetcher(parentCategory.getUuid(), position, 10, new RequestCallback<Channel>() {
                        @Override
                        public void onGet(List<Channel> data) {
                            // Removing the entry before delivering means a request made after
                            // delivery starts a new task.
                            StubHolder stubHolder = stubHolderMap.remove(parentCategory);
                            // Once every Stub has cancelled, the holder has cancelled the task,
                            // and this check skips delivery.
                            if (stubHolder != null && !stubHolder.isCanceled()) {
                                for (Stub stub : stubHolder.stubSet) {
                                    if (!stub.isCancelled() && stub.callback != null) {
                                        stub.callback.onGet(data);
                                    }
                                }
                                stubHolder.stubSet.clear();
                            }
                        }

                        @Override
                        public void getError(Error error) {
                            StubHolder stubHolder = stubHolderMap.remove(parentCategory);
                            if (stubHolder != null && !stubHolder.isCanceled()) {
                                for (Stub stub : stubHolder.stubSet) {
                                    if (!stub.isCancelled() && stub.callback != null) {
                                        stub.callback.getError(error);
                                    }
                                }
                                stubHolder.stubSet.clear();
                            }
                        }
                    }).executeOnExecutor(executor);
            stubHolder = new StubHolder(task);
            stubHolderMap.put(parentCategory, stubHolder);
        }

        // Each caller gets its own Stub, so one caller cancelling leaves the shared task running
        // for the rest.
        Stub stub = new Stub(stubHolder, requestCallback);
        stubHolder.addStub(stub);

        return stub;
    }

    /**
     * Not deduplicated: the caller's callback goes straight to the fetcher, and the Stub only
     * allows cancelling the task.
     */
    public Stub fetchSubChannel(String rootId, int offset, int count, int sortOrder, RequestCallback<Channel> requestCallback) {
        AsyncTask channelTask = new ChannelCategoryContentFetcher(rootId, offset, count, sortOrder, requestCallback).executeOnExecutor(executor);
        return new Stub(new StubHolder(channelTask), null);
    }

    public Stub fetchTopFollowedChannel(RequestCallback<Channel> requestCallback){
        AsyncTask task = new TopFollowedChannelFetcher(requestCallback).executeParallel();
        return new Stub(new StubHolder(task), null);
    }

    public Stub fetchExplore(RequestCallback<Explore> requestCallback){
        AsyncTask task = new ExploreFetcher(requestCallback).executeOnExecutor(executor);
        return new Stub(new StubHolder(task), null);
    }

    /**
     * NO_CACHE gives a new LiveData on every call and replaces the map entry, and each call starts
     * its own fetch; success publishes the first StreamList.
     */
    public LiveData<StreamList> getDiscoveryStream() {
        final MutableLiveData<StreamList> discoveryStreamData = getAvailableStream(KEY_DISCOVERY_STREAM, NO_CACHE);
        new DiscoveryStreamFetcher(new RequestCallback<StreamList>() {
            @Override
            public void onGet(List<StreamList> data) {
                discoveryStreamData.setValue(data.get(0));
            }

            @Override
            public void getError(Error error) {
                discoveryStreamData.setValue(null);
            }
        }).executeOnExecutor(executor);

        return discoveryStreamData;
    }

    /**
     * Deduplication is by LiveData identity, so it only applies when noCache is false and the
     * cached LiveData is reused; with noCache true, each call fetches. Source types other than
     * ENTITY and CAPTERM build no parameter, so the LiveData is returned without ever receiving a
     * value. Errors publish a StreamList that wraps the error, not null.
     */
    public LiveData<StreamList> getEntityStream(String entityId, EntitySourceType sourceType, String sourceUuid, int offset, boolean noCache) {
        final MutableLiveData<StreamList> entityStream = getAvailableStream(entityId + sourceUuid, noCache);
        StubHolder stubHolder = stubHolderMap.get(entityStream);
        if (stubHolder == null) {
            EntityPageDataFetcher.Param param = null;
            switch (sourceType) {
                case ENTITY:
                    param = new EntityPageDataFetcher.EntityStream(entityId, sourceUuid, offset);
                    break;
                case CAPTERM:
                    param = new EntityPageDataFetcher.CaptermStream(entityId, sourceUuid, offset);
                    break;
                default:
                    break;
            }

            if (param != null) {
                AsyncTask task = new EntityPageDataFetcher(param, new RequestCallback<StreamList>() {
                    @Override
                    public void onGet(List<StreamList> data) {
                        stubHolderMap.remove(entityStream);
                        entityStream.setValue(data.get(0));
                    }

                    @Override
                    public void getError(Error error) {
                        stubHolderMap.remove(entityStream);
                        // Observers must check the StreamList for an error rather than for null.
                        entityStream.setValue(new StreamList(error));
                    }
                }).executeOnExecutor(executor);
                stubHolderMap.put(entityStream, new StubHolder(task));
            }
        }

        return entityStream;
    }

    /**
     * The key is entityId plus the enum name, e.g. "42" and ALIAS give "42ALIAS". Offset is not
     * part of the key, so with noCache false a request for another offset joins a fetch already
     * running for that key. Every type other than CAPTERM and ALIAS, ENTITY included, uses
     * EntityPage with videoSource.
     */
    public LiveData<StreamList> getEntityList(String entityId, EntitySourceType sourceType, int offset, boolean noCache, String videoSource) {
        MutableLiveData<StreamList> entityListData = getAvailableStream(entityId + sourceType.name(), noCache);
        StubHolder stubHolder = stubHolderMap.get(entityListData);
        if (stubHolder == null) {
            EntityPageDataFetcher.Param param = null;
            switch (sourceType) {
                case CAPTERM:
                    param = new EntityPageDataFetcher.CaptermPage(entityId, offset);
                    break;
                case ALIAS:
                    param = new EntityPageDataFetcher.AliasPage(entityId, offset);
                    break;
                default:
                    param = new EntityPageDataFetcher.EntityPage(entityId, offset, videoSource);
            }

            AsyncTask task = new EntityPageDataFetcher(param, new RequestCallback<StreamList>() {
                @Override
                public void onGet(List<StreamList> data) {
                    stubHolderMap.remove(entityListData);
                    entityListData.setValue(data.get(0));
                }

                @Override
                public void getError(Error error) {
                    stubHolderMap.remove(entityListData);
                    entityListData.setValue(new StreamList(error));
                }
            }).executeOnExecutor(executor);

            stubHolderMap.put(entityListData, new StubHolder(task));
        }

        return entityListData;
    }

    public LiveData<EntityGroup> getEntityGroup(@NonNull String entityId, int offset, int count, boolean sort,
                                                CategoryInfo.Ranking ranking) {
        // All parameters are joined with a "|" separator. For example "e1", 0, 20, true and no
        // ranking give "e1|0|20|true|". The same string keys both the LiveData cache and the
        // running-task map.
        String key = entityId + "|" + offset + "|" + count + "|" + sort + "|" + (ranking == null ? "" : ranking.getValue());
        // The LiveData cache and stubHolderMap share the same string key, so a repeat request
        // while a fetch runs returns the same LiveData without starting another task.
        MutableLiveData<EntityGroup> entityGroupListData = getOrNewEntityGroup(key);
        StubHolder stubHolder = stubHolderMap.get(key);
        if (stubHolder == null) {
            AsyncTask task =
                    new EntityGroupFetcher(entityId, offset, count, sort, ranking, new RequestCallback<EntityGroup>() {
                        @Override
                        public void onGet(List<EntityGroup> data) {
                            stubHolderMap.remove(key);
                            entityGroupListData.setValue(data.get(0));
                            return;
                        }

                        @Override
                        public void getError(Error error) {
                            stubHolderMap.remove(key);
                            entityGroupListData.setValue(null);
                            return;
                        }
                    }).executeOnExecutor(executor);
            stubHolderMap.put(key, new StubHolder(task));
        }

        return entityGroupListData;
    }

    public Stub fetchVideoContent(@NonNull String id, RequestCallback<Video> callback) {
        AsyncTask task = new VideoContentFetcher(new VideoContentFetcher.IdParam(id), callback).executeOnExecutor(executor);
        return new Stub(new StubHolder(task), null);
    }

    /**
     * Starts a URL over: the offset is reset to 0, the first page replaces the list, and the next
     * page offset becomes 10 only on success.
     */
    public LiveData<List<JsonModel>> getDeepLinkList(final String url) {
        final MutableLiveData<List<JsonModel>> deepLinkList = getAvailableDeepLinkList(url);
        apiCountMap.put(url, 0);
        new DeepLinkListFetcher(url, 0, new RequestCallback<JsonModel>() {
            @Override
            public void onGet(List<JsonModel> data) {
                deepLinkList.setValue(data);
                apiCountMap.put(url, 10);
            }

            @Override
            public void getError(Error error) {
                deepLinkList.setValue(null);
            }
        }).executeOnExecutor(executor);

        return deepLinkList;
    }

    /**
     * The offset is read when the call is made. After getDeepLinkList succeeds it is 10, so this
     * fetches from 10 and on success stores 20. New items are appended to the current list object
     * in place, and setValue is called with that same object so observers are notified.
     */
    public LiveData<List<JsonModel>> deepLinkListLoadMore(final String url) {
        final MutableLiveData<List<JsonModel>> deepLinkList = getAvailableDeepLinkList(url);
        // If apiCountMap does not hold url yet, loading starts from offset 0.
        List<JsonModel> list = deepLinkList.getValue();
        Integer savedOffset = apiCountMap.get(url);
        final int offset = savedOffset == null ? 0 : savedOffset;
        new DeepLinkListFetcher(url, offset, new RequestCallback<JsonModel>() {
            @Override
            public void onGet(List<JsonModel> data) {
                List<JsonModel> curList = deepLinkList.getValue();
                if (curList == null) {
                    curList = new ArrayList<>();
                }
                curList.addAll(data);
                deepLinkList.setValue(curList);
                apiCountMap.put(url, offset + 10);
            }

            @Override
            public void getError(Error error) {
                List<JsonModel> curList = deepLinkList.getValue();
                // Re-publishes the unchanged list, so observers are notified even when the page
                // fails.
                deepLinkList.setValue(curList);
            }
        }).executeOnExecutor(executor);

        return deepLinkList;
    }

    public Stub fetchChannelStreamType(String channelId, RequestCallback<ChannelStreamType> requestCallback) {
        final AsyncTask task = new ChannelStreamTypeFetcher(channelId, requestCallback).executeParallel();
        return new Stub(new StubHolder(task), null);
    }

    public Stub fetchLivePpcStream(RequestCallback<LivePGC> requestCallback) {
        final AsyncTask task = new LivePgcStreamFetcher(requestCallback).executeParallel();
        return new Stub(new StubHolder(task), null);
    }

    public Stub fetchLiveSchedule(RequestCallback<Schedule> requestCallback) {
        final AsyncTask task = new LiveScheduleFetcher(requestCallback, context).executeOnExecutor(executor);
        return new Stub(new StubHolder(task), null);
    }

    /**
     * No caching: each call returns a fresh LiveData that receives either the inflated entities or
     * null.
     */
    public LiveData<List<Entity>> loadEntityContents(List<Entity> entityList) {
        MutableLiveData<List<Entity>> entityListData = new MutableLiveData<>();
        new EntityContentsInflateFetcher(entityList, new RequestCallback<Entity>() {
            @Override
            public void onGet(List<Entity> data) {
                entityListData.setValue(data);
            }

            @Override
            public void getError(Error error) {
                entityListData.setValue(null);
            }
        }).executeOnExecutor(executor);

        return entityListData;
    }

    /**
     * Loads the full content of one message by its contextId. Errors deliver null.
     */
    public LiveData<Entity> getEntityContent(String contextId) {
        MutableLiveData<Entity> entityData = new MutableLiveData<>();
        new EntityContentFetcher(contextId, new RequestCallback<Entity>() {
            @Override
            public void onGet(List<Entity> data) {
                entityData.setValue(data.get(0));
            }

            @Override
            public void getError(Error error) {
                entityData.setValue(null);
            }
        }).executeOnExecutor(executor);

        return entityData;
    }

    /**
     * A fresh LiveData per search; errors publish null.
     */
    public LiveData<List<EntityMeta>> searchEntities(String keyWords) {
        MutableLiveData<List<EntityMeta>> data = new MutableLiveData<>();
        new EntitySearchFetcher(keyWords, new RequestCallback<EntityMeta>() {
            @Override
            public void onGet(List<EntityMeta> items) {
                data.setValue(items);
            }

            @Override
            public void getError(Error error) {
                data.setValue(null);
            }
        }).executeOnExecutor(executor);

        return data;
    }

    /**
     * Unlike the other wrappers this Stub carries the callback, but Stub.callback is read only by
     * fetchMoreForCategory's delivery loop.
     */
    @Deprecated
    public Stub deletePgcMessage(String itemUuid, String msgId, RequestCallback<String> callback) {
        final AsyncTask task = new PgcItemDeleteProcessor(callback, itemUuid, msgId).executeParallel();
        return new Stub(new StubHolder(task), callback);
    }

    public Stub fetchMyEntityList(RequestCallback<EntityMeta> callback) {
        AsyncTask task = new MyEntitiesFetcher(callback).executeOnExecutor(executor);
        return new Stub(new StubHolder(task), null);
    }

    public Stub fetchNavigation(RequestCallback<ChannelCategory> requestCallback){
        final AsyncTask fetchNavigation = new NavigationChannelFetcher(requestCallback).executeOnExecutor(executor);
        return new Stub(new StubHolder(fetchNavigation), null);
    }

    // Assumption: single thread
    private MutableLiveData<EntityGroup> getOrNewEntityGroup(String key) {
        MutableLiveData<EntityGroup> entityGroup = null;
        WeakReference<MutableLiveData<EntityGroup>> weakReference = entityGroupCache.get(key);
        if (weakReference != null) {
            entityGroup = weakReference.get();
        }

        if (entityGroup == null) {
            entityGroup = new MutableLiveData<>();
        }

        entityGroupCache.put(key, new WeakReference<>(entityGroup));
        return entityGroup;
    }

    /**
     * Returns a new LiveData on every call. A running fetch's callback writes only to the LiveData
     * created by the call that started it, so a call made while "myStreamPage" is in flight gets a
     * LiveData this task never sets.
     */
    public MutableLiveData<MyStreamPageData> getMyStreamPage() {
        MutableLiveData<MyStreamPageData> refData = new MutableLiveData<>();
        myStreamPageDataCache = new WeakReference<>(refData);
        StubHolder stubHolder = stubHolderMap.get("myStreamPage");
        if(stubHolder == null) {
            AsyncTask task = new MyPageFetcher(context, new RequestCallback<MyStreamPageData>() {
                @Override
                public void onGet(List<MyStreamPageData> data) {
                    stubHolderMap.remove("myStreamPage");
                    refData.setValue(data.get(0));
                }

                @Override
                public void getError(Error error) {
                    stubHolderMap.remove("myStreamPage");
                    refData.setValue(null);
                }
            }).executeOnExecutor(executor);
            stubHolder = new StubHolder(task);
            stubHolderMap.put("myStreamPage", stubHolder);
        }

        return refData;
    }

    /**
     * Same pattern as getMyStreamPage: the LiveData is per call, and only the call that started
     * the "recommendList" task receives its result.
     */
    public MutableLiveData<List<RecommendEntities>> getRecommendEntities(){
        MutableLiveData<List<RecommendEntities>> refData = new MutableLiveData<>();
        StubHolder stubHolder = stubHolderMap.get("recommendList");
        if(stubHolder == null) {
            AsyncTask task = new EntityRecommendFetcher(new RequestCallback<RecommendEntities>() {
                @Override
                public void onGet(List<RecommendEntities> data) {
                    stubHolderMap.remove("recommendList");
                    refData.setValue(data);
                }

                @Override
                public void getError(Error error) {
                    stubHolderMap.remove("recommendList");
                    refData.setValue(null);
                }
            }).executeOnExecutor(executor);
            stubHolder = new StubHolder(task);
            stubHolderMap.put("recommendList", stubHolder);
        }

        return refData;
    }


    private MutableLiveData<List<CategoryInfo>> getAvailableCategoryInfoList(){
        MutableLiveData<List<CategoryInfo>> data = null;
        if (categoryInfoListCache != null) {
            data = categoryInfoListCache.get();
        }
        if (data == null) {
            data = new MutableLiveData<>();
            categoryInfoListCache = new WeakReference<>(data);
        }

        return data;
    }

    /**
     * Every call starts a fetch; callers share one LiveData only while it is still referenced.
     * Errors publish null.
     */
    public LiveData<List<CategoryInfo>> getCategoryInfoList(){
        final MutableLiveData<List<CategoryInfo>> liveData = getAvailableCategoryInfoList();
        new CategoryInfoListFetcher(new RequestCallback<CategoryInfo>() {
            @Override
            public void onGet(List<CategoryInfo> data) {
                liveData.setValue(data);
            }

            @Override
            public void getError(Error error) {
                liveData.setValue(null);
            }
        }).executeOnExecutor(executor);

        return liveData;
    }

    /**
     * Errors are ignored, so the LiveData keeps whatever heroes it last held.
     */
    public LiveData<List<Hero>> getHeroes(){
        final MutableLiveData<List<Hero>> liveData = getAvailableHeros();
        HeroCardFetcher heroCardFetcher = new HeroCardFetcher(new RequestCallback<Hero>() {
            @Override
            public void onGet(List<Hero> data) {
                liveData.setValue(data);
            }

            @Override
            public void getError(Error error) {

            }
        });
        heroCardFetcher.executeOnExecutor(executor);

        return liveData;
    }


    private MutableLiveData<List<Hero>> getAvailableHeros(){
        MutableLiveData<List<Hero>> data = heroesWeakReference == null ? null : heroesWeakReference.get();
        if(data == null){
            data = new MutableLiveData<>();
            heroesWeakReference = new WeakReference<>(data);
        }

        return data;
    }

    /**
     * Returns null if the endpoint never got a slot LiveData or that LiveData has been garbage
     * collected.
     */
    @Nullable
    private MutableLiveData<List<Widget>> getCachedSlotData(String endpoint) {
        WeakReference<MutableLiveData<List<Widget>>> slotRef = slotWidgetsMap.get(endpoint);
        return slotRef == null ? null : slotRef.get();
    }

    /**
     * While a WidgetCaches observes the result, it is also held strongly in that cache's slotMap,
     * which keeps the weak entry here alive.
     */
    private LiveData<List<Widget>> getSlotData(String endpoint) {
        if (endpoint == null) {
            return null;
        }
        MutableLiveData<List<Widget>> liveData = getCachedSlotData(endpoint);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            slotWidgetsMap.put(endpoint, new WeakReference<>(liveData));
        }

        return liveData;
    }

    private WidgetCaches getAvailableWidgets(String group) {
        WidgetCaches cache = widgetsMap.get(group);
        if (cache == null) {
            cache = new WidgetCaches();
            widgetsMap.put(group, cache);
        }
        return cache;
    }

    private MutableLiveData<List<JsonModel>> getAvailableDeepLinkList(String url) {
        MutableLiveData<List<JsonModel>> deepLinkData = deepLinkMap.get(url);
        if (deepLinkData == null) {
            deepLinkData = new MutableLiveData<>();
            deepLinkMap.put(url, deepLinkData);
        }
        return deepLinkData;
    }

    /**
     * With noCache true the old LiveData is replaced even if still alive; its observers stay
     * attached but get no further values through this map.
     */
    private MutableLiveData<StreamList> getAvailableStream(String uuid, boolean noCache) {
        WeakReference<MutableLiveData<StreamList>> ref = streamListMap.get(uuid);
        MutableLiveData<StreamList> stream = ref == null ? null : ref.get();
        if (stream == null || noCache) {
            stream = new MutableLiveData<>();
            streamListMap.put(uuid, new WeakReference<>(stream));
        }

        return stream;
    }

    /**
     * Shares one running task among the stubs waiting on it; the task is
     * cancelled once no stub remains.
     */
    private static class StubHolder {

        private final AsyncTask task;

        /**
         * Stubs still waiting for this task's result; fetchMoreForCategory delivers to them and
         * then clears the set.
         */
        Set<Stub> stubSet;

        private StubHolder(AsyncTask task) {
            this.task = task;
            this.stubSet = new HashSet<>();
        }

        private void addStub(Stub stub) {
            stubSet.add(stub);
        }

        /**
         * With two stubs, the first cancel leaves one and the task keeps running; the second
         * empties the set and cancels the task with interruption. A holder that never had stubs
         * cancels on the first call.
         */
        private void cancel(Stub stub) {
            stubSet.remove(stub);
            if (stubSet.size() == 0) {
                task.cancel(true);
            }
        }

        private boolean isCanceled() {
            return task.isCancelled();
        }

        private boolean isFinished() {
            return task.getStatus() == AsyncTask.Status.FINISHED;
        }
    }


    /**
     * Caller-side handle for one request; several Stubs may share a StubHolder and therefore a
     * single task.
     */
    public static class Stub {
        private final StubHolder stubHolder;
        private boolean canceled;
        @Nullable
        private RequestCallback callback;

        private Stub(StubHolder stubHolder, RequestCallback callback) {
            this.stubHolder = stubHolder;
            this.canceled = false;
            this.callback = callback;
        }

        /**
         * Marks this stub so shared delivery skips it, then lets the holder decide whether the
         * task itself is cancelled.
         */
        public void cancel(boolean mayInterruptIfRunning) {
            canceled = true;
            stubHolder.cancel(this);
        }

        public boolean isCancelled() {
            return canceled;
        }

        /**
         * Reports the shared task's status, so it is true for every Stub on that holder once the
         * task completes.
         */
        public boolean isFinished() {
            return stubHolder.isFinished();
        }
    }

    /**
     * A widget with data type "slot" is a placeholder whose first item's first datum is an
     * endpoint. checkSlot either splices in that slot's widgets if they are already loaded, or
     * observes the slot's LiveData; onChanged then splices in widgets as they arrive. This cache
     * is the observer for every pending slot.
     */
    private static class WidgetCaches extends CacheData<List<Widget>> implements Observer<List<Widget>> {
        /**
         * Slot widget id to the slot LiveData still being observed; an entry is removed once that
         * slot's widgets are spliced in.
         */
        private Map<String, LiveData<List<Widget>>> slotMap = new ConcurrentHashMap<>();

        void checkSlot(List<Widget> widgetList) {
            if (widgetList == null) {
                return;
            }

            // The list is modified while the loop runs. For [A, S, B] with slot S already loaded
            // as [X, Y], the list becomes [A, X, Y, B] and the next iteration examines Y.
            for (int i = 0; i < widgetList.size(); i++) {
                Widget widget = widgetList.get(i);
                String id = widget.getId();
                if ("slot".equals(widget.getDataType())) {
                    List<Widget> slotWidgets = null;
                    WidgetItem widgetItem = widget.getWidgetItems().get(0);
                    LiveData<List<Widget>> slotWidgetsData = null;

                    if (widgetItem != null) {
                        // The previous observation for this slot id is dropped before any reuse,
                        // so each slot is observed by at most one LiveData entry in slotMap.
                        String endpoint = (String) widgetItem.getDatas().get(0);
                        slotWidgetsData = slotMap.get(id);
                        if (slotWidgetsData != null) {
                            slotWidgetsData.removeObserver(this);
                            slotWidgets = slotWidgetsData.getValue();
                        }

                        // Is the same LiveData that inflateSlotWidget or fetchWatchHistoryWidget
                        // publish to for this endpoint.
                        slotWidgetsData = instance.getSlotData(endpoint);
                    }

                    if (slotWidgets != null) {
                        // Remove the slot widget and add the new ones.
                        widgetList.remove(i);
                        widgetList.addAll(i, slotWidgets);
                    } else {
                        // Not loaded yet: keep the placeholder and wait for onChanged.
                        slotWidgetsData.observeForever(this);
                        slotMap.put(id, slotWidgetsData);
                    }
                }
            }
        }

        @Override
        public void setValue(List<Widget> value) {
            // Runs before storing, so observers receive a list in which already-loaded slots are
            // expanded.
            checkSlot(value);
            super.setValue(value);
        }

        @Override
        public void postValue(List<Widget> value) {
            // checkSlot runs on the calling thread, before the value is queued for the main
            // thread.
            checkSlot(value);
            super.postValue(value);
        }

        @Override
        protected void onActive() {
            // Re-observes pending slots when this cache becomes active. LiveData hands the latest
            // value to a new observer, so slot results that arrived while inactive are spliced in
            // at that point.
            super.onActive();
            for (Map.Entry<String, LiveData<List<Widget>>> entry : slotMap.entrySet()) {
                entry.getValue().observeForever(this);
            }
        }

        @Override
        protected void onInactive() {
            // Stops listening to slots while the cache has no active observers.
            super.onInactive();
            for (Map.Entry<String, LiveData<List<Widget>>> entry : slotMap.entrySet()) {
                entry.getValue().removeObserver(this);
            }
        }

        @Override
        public void onChanged(@Nullable List<Widget> widgetList) {
            if (widgetList == null || widgetList.size() <= 0) {
                return;
            }

            // The arriving slot is identified by its first widget's id, so a slot's loaded widgets
            // must start with a widget carrying the placeholder's id.
            String slotId = widgetList.get(0).getId();
            LiveData<List<Widget>> slotWidgetsData = slotMap.get(slotId);

            boolean changed = false;
            List<Widget> list = getValue();
            if (list == null) {
                return;
            }
            // For [A, S, B] and arriving [X, Y] whose first id matches S, the list becomes [A, X,
            // Y, B], and i jumps to Y's index so the inserted widgets are not matched again.
            for (int i = 0; i < list.size(); i++) {
                Widget widget = list.get(i);
                if (widget.getId().equals(widgetList.get(0).getId())) {
                    list.remove(i);
                    list.addAll(i, widgetList);
                    changed = true;
                    i = i + widgetList.size() - 1;
                }
            }

            if (slotWidgetsData != null && changed) {
                slotWidgetsData.removeObserver(this);
                slotMap.remove(slotId);
            }
            // Calls the parent setValue to skip the overridden setValue and its checkSlot pass;
            // the same list object, modified in place, is published to notify observers.
            super.setValue(list);
        }
    }

    @VisibleForTesting
    protected TvApiLoader(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
    }
}
