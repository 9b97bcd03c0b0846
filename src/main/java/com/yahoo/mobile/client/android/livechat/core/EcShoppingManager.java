/*
 * Keeps the list of shopping products shown in a chat by combining a product catalog fetched over
 * HTTP with product entries stored under the chat's shopping path in the Firebase database. When
 * the catalog is still empty, start() fetches it into productMap, keyed by product link, and then
 * reads every stored entry once; after that it listens for the newest entry by time. Each batch of
 * entries goes through ProductProcessTask, which keeps only entries whose link is in the catalog,
 * drops duplicates and sorts newest first, giving matching LightProduct and Product lists. The
 * results replace currentLightProducts and currentProducts and are reported to the
 * StateChangeListener; stop() detaches the live listener and abort() makes later start() calls do
 * nothing.
 */
package com.yahoo.mobile.client.android.livechat.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.http.JsonHttpClient;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.LightProduct;
import com.yahoo.mobile.client.android.livechat.core.task.CoroutineTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controller to manage the shopping data in chat.
 */
public class EcShoppingManager extends CollectionRemoteDataObserver<LightProduct> {
    private static final String TAG = "ShoppingOverlayController";

    private static final String KEY_POLL_LATEST = "key_poll_latest";
    private static final String KEY_QUERY_PROMOTE = "key_query_shopping";

    private final Context context;
    private final String chatId;
    private final String path;

    /**
     * True from start() until stop(); checked after the one-time read to decide whether the live
     * listener may still be attached.
     */
    private boolean enabled;
    /**
     * Set once by abort() and never cleared, so every later start() returns at once.
     */
    private boolean aborted;

    private static final int MILI_TIME_OUT = 30 * 1000;
    /**
     * Filled with the chat id, e.g. "abc" gives "streamingInfo/abc/shopping".
     */
    private static final String PATH_SHOPPING_LIST = "streamingInfo/%s/shopping";

    // map from product link to product
    private Map<String, Product> productMap;

    /**
     * True while pollListener is attached; stops both pollLatestProduct and startPolling from
     * running twice, and is cleared again in stop().
     */
    private boolean polling;

    /**
     * Built lazily and kept across stop()/start() so the same query object can detach the
     * listener; abort() drops it.
     */
    private Query queryPoll;
    /**
     * Only added children are handled; on a limitToLast(1) query this means each entry that
     * becomes the newest by time, including the current last one when the listener is attached.
     */
    private ChildEventListener pollListener = new ChildEventListener() {
        @Override
        public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
            // The task gets copies of the map and list, so the background work never changes the
            // fields that the UI reads.
            new ProductProcessTask() {
                @Override
                public void onPostExecute(Value value) {
                    super.onPostExecute(value);

                    if (value.update) {
                        // Another event may have replaced the list while this task ran, so the
                        // snapshot is applied again to the list as it is now.
                        value = doInBackground(new ProductProcessTask.Params(path, new HashMap<>(productMap),
                                new ArrayList<>(currentLightProducts), dataSnapshot, null));
                    }

                    // The lists are replaced and the listener called only when the snapshot added
                    // a catalog product that was not already listed.
                    if (value.update) {
                        currentLightProducts = value.currentLightProducts;
                        currentProducts = value.currentProducts;

                        // After the descending sort, element 0 has the largest time, so the
                        // listener is told about the newest product.
                        LightProduct lightProduct = currentLightProducts.get(0);
                        Product product = productMap.get(lightProduct.getLink());
                        if (product != null && stateChangeListener != null) {
                            stateChangeListener.onAddNewProducts(product);
                        }
                    }
                }
            }.execute(new ProductProcessTask.Params(path, new HashMap<>(productMap),
                    new ArrayList<>(currentLightProducts), dataSnapshot, null));
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    private Map<String, Map.Entry<Query, Object>> queryListenerMap = new HashMap<>();

    /**
     * Kept so that getProductList can skip a second fetch while one is still running.
     */
    private EcProductFetchTask productsFetchTask;

    /**
     * Matches currentProducts element by element and is ordered newest first; updates assign new
     * lists instead of changing these, so a list from a getter shows the state at the time of the
     * call.
     */
    private List<LightProduct> currentLightProducts;
    private List<Product> currentProducts;

    private StateChangeListener stateChangeListener;

    private Handler handler;

    /**
     * Only stores the state; no network or database work begins until start().
     */
    public EcShoppingManager(@NonNull Context context, @NonNull String chatId) {
        this.context = context;
        path = String.format(PATH_SHOPPING_LIST, chatId);
        this.chatId = chatId;
        productMap = new HashMap<>();
        currentLightProducts = new ArrayList<>();
        currentProducts = new ArrayList<>();

        handler = new Handler();

        enabled = false;
        aborted = false;
    }

    /**
     * Detaches the live listener and drops the query; after this, start() has no effect.
     */
    @Override
    public void abort() {
        stop();
        queryPoll = null;

        aborted = true;
    }

    @Override
    public Collection<LightProduct> getCurrent() {
        return currentLightProducts;
    }

    public List<Product> getCurrentProducts() { return currentProducts; }

    @Override
    public void setDataChangeListener(final CollectionRemoteDataUpdateListener<LightProduct> listener) {

    }

    public void setStateChangeListener(StateChangeListener listener) {
        stateChangeListener = listener;
    }

    @Override
    public void start() {
        // Once aborted, the manager cannot be restarted and a new instance is needed.
        if (aborted) {
            return;
        }

        enabled = true;

        if (productMap.size() == 0) {
            // start from the beginning
            getProductList();
        } else {
            // The catalog is reused here and only the database entries are read again; if a fetch
            // gave an empty featured list, the next start() fetches again.
            startPolling();
        }
    }

    @Override
    public void stop() {
        // Clearing this first means an initial read that is still running will not attach the live
        // listener when it finishes.
        enabled = false;

        if (queryPoll != null) {
            queryPoll.removeEventListener(pollListener);
            polling = false;
        }
    }

    /**
     * A fetch that fails returns null, so nothing more happens and polling is not started until
     * start() is called again.
     */
    private void getProductList() {
        if (productsFetchTask != null && productsFetchTask.isRunning()) {
            return;
        }

        productsFetchTask = new EcProductFetchTask() {
            @Override
            public void onPostExecute(Value value) {
                super.onPostExecute(value);

                if (value != null) {
                    List<Product> products = value.getFeaturedList();
                    for (Product p : products) {
                        // Keyed by link, so a later product with the same link replaces an earlier
                        // one.
                        productMap.put(p.getLink(), p);
                    }

                    startPolling();
                }
            }
        };
        // The parameters are passed in the order doInBackground reads them: host, chat id (sent as
        // uuid), region.
        productsFetchTask.execute(context.getString(R.string.livechat_yql_host),
                chatId, LiveChat.getInstance().getConfigs().region);
    }

    private void pollLatestProduct() {
        if (polling) {
            return;
        }

        if (queryPoll == null) {
            // Orders the entries by their "time" child and keeps only the last one.
            queryPoll = LiveChat.getInstance().getDatabase().getReference().child(path)
                    .orderByChild("time").limitToLast(1);
        }

        polling = true;
        queryPoll.addChildEventListener(pollListener);
    }

    /**
     * Despite its name, this does one read of all stored entries; the live listener is attached
     * only once that read has been processed and only if the manager is still enabled.
     */
    private void startPolling() {
        if (polling) {
            return;
        }

        LiveChat.getInstance().getDatabase().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                new ProductProcessTask() {
                    @Override
                    public void onPostExecute(Value value) {
                        // When no new catalog product was found, the lists stay as they are and
                        // onProductsReady is not called.
                        if (value.update) {
                            currentLightProducts = value.currentLightProducts;
                            currentProducts = value.currentProducts;

                            if (stateChangeListener != null) {
                                stateChangeListener.onProductsReady();
                            }
                        }

                        // Checked here so that stop() called during the read keeps the live
                        // listener detached.
                        if (enabled) {
                            pollLatestProduct();
                        }

                        super.onPostExecute(value);
                    }
                }.execute(new ProductProcessTask.Params(path, new HashMap<>(productMap),
                        new ArrayList<>(currentLightProducts), null, dataSnapshot.getChildren()));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public interface StateChangeListener {
        void onProductsReady();
        void onAddNewProducts(Product product);
    }

    /**
     * Requests /v1/tv/ec_product with uuid and region query parameters and parses the featured and
     * related lists; any exception gives a null result, which the caller treats as failure.
     */
    public static class EcProductFetchTask extends CoroutineTask<String, EcProductFetchTask.Value> {
        private static final String TAG = "EcProductFetchTask";

        @Override
        public Value doInBackground(String... params) {
            String domain = params[0];
            String uuid = params[1];
            String region = params[2];

            JsonHttpClient jsonHttpClient = new JsonHttpClient.Builder(domain)
                    .devHost(LiveChat.DEV_YQL_HOST.equals(domain)).build();

            String path = "/v1/tv/ec_product";

            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            builder.appendQueryParameter("uuid", uuid);
            builder.appendQueryParameter("region", region);

            try {
                JSONObject js = jsonHttpClient.get(builder.build().toString());

                Value value = new Value();
                value.featuredList = new ArrayList<>();
                value.relatedList = new ArrayList<>();

                // A missing section leaves its list empty rather than null.
                JSONObject featuredListJson = js.optJSONObject("ec_featured_list");
                if (featuredListJson != null) {
                    JSONArray jsonArray = featuredListJson.optJSONArray("result");
                    value.featuredList.addAll(getList(jsonArray, "ec_featured_list"));
                }

                JSONObject relatedListJson = js.optJSONObject("ec_related_list");
                if (relatedListJson != null) {
                    JSONArray jsonArray = relatedListJson.optJSONArray("result");
                    value.relatedList.addAll(getList(jsonArray, "ec_related_list"));
                }

                return value;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Items are parsed one by one, so an item that throws is skipped without losing the rest;
         * listKey is passed to each Product.
         */
        private List<Product> getList(JSONArray jsonArray, String listKey) {
            List<Product> list = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        list.add(new Product(jsonArray.getJSONObject(i), listKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return list;
        }

        public static class Value {
            @Nullable
            private List<Product> featuredList;
            @Nullable
            private List<Product> relatedList;

            @Nullable
            public List<Product> getFeaturedList() {
                return featuredList;
            }

            @Nullable
            public List<Product> getRelatedList() {
                return relatedList;
            }
        }
    }

    /**
     * The private constructor means only subclasses declared in this class can create the task; it
     * merges database entries into a copy of the current list.
     */
    public static class ProductProcessTask extends CoroutineTask<ProductProcessTask.Params, ProductProcessTask.Value> {
        private ProductProcessTask() {}

        /**
         * Takes either one snapshot or an iterable of them; when both are given, the single
         * snapshot wins, and when neither is given, nothing changes.
         */
        public static class Params {
            final String path;
            final DataSnapshot dataSnapshot;
            final Iterable<DataSnapshot> dataSnapshotIterator;
            final Map<String, Product> productMap;
            /**
             * This list is changed in place by the task, which is why callers pass a copy.
             */
            final List<LightProduct> currentProducts;

            public Params(String path, Map<String, Product> productMap, List<LightProduct> currentProducts,
                          DataSnapshot dataSnapshot,
                          Iterable<DataSnapshot> dataSnapshotIterator) {
                this.path = path;
                this.productMap = productMap;
                this.currentProducts = currentProducts;
                this.dataSnapshot = dataSnapshot;
                this.dataSnapshotIterator = dataSnapshotIterator;
            }
        }

        public static class Value {
            final List<LightProduct> currentLightProducts;
            final List<Product> currentProducts;
            /**
             * When false, the caller must ignore both lists: currentProducts is then empty.
             */
            final boolean update;

            public Value(List<LightProduct> currentLightProducts, List<Product> currentProducts, boolean update) {
                this.currentLightProducts = currentLightProducts;
                this.currentProducts = currentProducts;
                this.update = update;
            }
        }

        @Override
        public Value doInBackground(Params... params) {
            Params p = params[0];

            String path = p.path;
            Map<String, Product> map = p.productMap;
            List<LightProduct> currentProducts = p.currentProducts;
            Iterable<DataSnapshot> iterable;
            // A single snapshot is wrapped in a list so that both cases share the loop below.
            if (p.dataSnapshot != null) {
                iterable = new ArrayList<DataSnapshot>();
                ((List<DataSnapshot>)iterable).add(p.dataSnapshot);
            } else if (p.dataSnapshotIterator != null) {
                iterable = p.dataSnapshotIterator;
            } else {
                iterable = null;
            }
            boolean update = false;

            // Holds every link already listed, so each link enters the list at most once.
            Set<String> linkSet = new HashSet<>();
            // fill linkSet with existing products
            for (LightProduct pr : currentProducts) {
                linkSet.add(pr.getLink());
            }

            List<Product> progressProducts = new ArrayList<>();
            if (iterable != null) {
                for (DataSnapshot ds : iterable) {
                    try {
                        // An entry whose LightProduct cannot be built is skipped, and the loop
                        // goes on.
                        LightProduct product = new LightProduct(path + "/" + ds.getKey(), ds);

                        String link = product.getLink();
                        // Example: the catalog has links A and B, the list holds A, and snapshots
                        // A, B and C arrive; only B is added and update becomes true.
                        if (map.containsKey(link) && !linkSet.contains(link)) {
                            linkSet.add(link);
                            currentProducts.add(product);
                            update = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (update) {
                    // Newest time first; Collections.sort is stable, so entries with equal times
                    // keep their order.
                    Collections.sort(currentProducts, new Comparator<LightProduct>() {
                        @Override
                        public int compare(LightProduct o1, LightProduct o2) {
                            if (o1.getTime() > o2.getTime()) {
                                return -1;
                            }

                            if (o1.getTime() < o2.getTime()) {
                                return 1;
                            }

                            return 0;
                        }
                    });


                    // sync currentLightProducts and currentProducts
                    for (LightProduct pr : currentProducts) {
                        // Built in the same order as the sorted light list, so index i of one
                        // matches index i of the other.
                        progressProducts.add(map.get(pr.getLink()));
                    }
                }
            }

            return new Value(currentProducts, progressProducts, update);
        }
    }
}
