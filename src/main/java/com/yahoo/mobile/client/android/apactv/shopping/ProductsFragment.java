/*
 * Shows shopping products in a two-column grid, in one of two modes chosen by the factory used.
 * Given a list, the products travel through the arguments bundle and are shown as they are. Given
 * a chat id, onCreate makes an EcShoppingManager whose StateChangeListener callbacks feed the
 * adapter: onProductsReady replaces the whole list and onAddNewProducts puts a new product at the
 * top. The manager is started in onResume, stopped in onPause and aborted in onDestroy, and
 * tapping a card with a non-empty link logs a click event and opens the link through
 * openUriWithChromeTab.
 */
package com.yahoo.mobile.client.android.apactv.shopping;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.ChrometabUtilKt;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.apactv.common.GridSpacingItemDecoration;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ShoppingProductCardHolder;
import com.yahoo.mobile.client.android.livechat.core.EcShoppingManager;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsFragment extends Fragment implements EcShoppingManager.StateChangeListener {
    private static final String KEY_PRODUCTS = "products";
    private static final String KEY_CHAT_ID = "chatId";
    private static final int GRID_COLUMN_NUMBER = 2;

    private EcShoppingManager shoppingManager;
    private ShoppingRecyclerViewAdapter adapter;
    /**
     * Non-null only in live-chat mode; it decides whether a manager exists and whether screen
     * views are logged.
     */
    private String chatId;

    private View.OnClickListener onItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The card's tag is expected to hold its Product; a view tagged with anything else is
            // ignored.
            if (view.getTag() instanceof Product) {
                Product product = (Product) view.getTag();
                // Skipped for a null or empty link, and when the fragment is not attached to an
                // activity, which the tab needs to open from.
                if (product.getLink() != null && !product.getLink().equals("") && getActivity() != null) {
                    HashMap<String, String> attr = new HashMap<>();
                    attr.put(Yi13nParam.TITLE, product.getTitle());
                    attr.put(Yi13nParam.TYPE, "ecitem");
                    attr.put(Yi13nParam.PSTAID, chatId);
                    // The click is logged before the link opens, with chatId under PSTAID; in list
                    // mode chatId is null.
                    Yi13nUtil.logEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_SHOPPING_ITEM_CLICK, SpaceIdUtils.getSpaceId("spaceIdLiveChat"), attr);
                    ChrometabUtilKt.openUriWithChromeTab(getActivity(), product.getLink(), true);
                }
            }
        }
    };

    private Map<String, String> getScreenViewParam() {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("prod_sec", "live_chat");
        // For chat id abc this gives live_shopping_abc.
        attrs.put("prod_subsec", "live_shopping_" + this.chatId);
        return attrs;
    }

    @Override
    public void onAddNewProducts(Product product) {
        // New products come first: pushProduct inserts at index 0 and animates only that row.
        if (adapter != null)
            adapter.pushProduct(product);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Which branch runs depends on which getInstance factory built the fragment, since each
        // factory puts only one of the two keys.
        chatId = bundle.getString(KEY_CHAT_ID);
        // Made once here rather than in onCreateView, so a recreated RecyclerView gets the same
        // adapter and its products.
        adapter = new ShoppingRecyclerViewAdapter(getContext(), onItemClickedListener);
        if (chatId != null) {
            shoppingManager = new EcShoppingManager(getContext(), chatId);
            shoppingManager.setStateChangeListener(this);
        } else {
            ArrayList<Product> products = (ArrayList<Product>) bundle.getParcelableArrayList(KEY_PRODUCTS);
            if (products != null) adapter.setProducts(products);
        }
    }

    public static ProductsFragment getInstance(@NonNull List<Product> products){
        ProductsFragment fragment = new ProductsFragment();
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because the bundle stores Parcelable lists only as ArrayList.
        bundle.putParcelableArrayList(KEY_PRODUCTS, new ArrayList<>(products));
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ProductsFragment getInstance(String chatId) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHAT_ID, chatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare RecyclerView built in code, with no layout file; 16 and 12 dp are turned into
        // pixels for the grid spacing.
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setLayoutManager(new GridLayoutManager(getContext(), GRID_COLUMN_NUMBER));
        view.addItemDecoration(new GridSpacingItemDecoration(GRID_COLUMN_NUMBER, DisplayUtils.toPixels(getContext(), 16), DisplayUtils.toPixels(getContext(), 12)));
        view.setItemAnimator(new DefaultItemAnimator());
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shoppingManager != null) {
            // Paired with the manager made in onCreate; list mode has no manager, hence the null
            // check.
            shoppingManager.abort();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shoppingManager != null) {
            shoppingManager.stop();
        }
    }

    @Override
    public void onProductsReady() {
        // Runs only when a manager exists, since only then is this fragment registered as its
        // listener; the adapter then shows the manager's list in place of its own.
        List<Product> products = shoppingManager.getCurrentProducts();
        if (adapter != null) {
            adapter.setProducts(products);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shoppingManager != null) {
            // Started on every resume and stopped on every pause, so the manager runs between
            // onResume and onPause.
            shoppingManager.start();
        }
        if (chatId != null) {
            // Screen views are logged only in live-chat mode, once per resume.
            Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true, SpaceIdUtils.getSpaceId("spaceIdLiveChat"), getScreenViewParam());
        }
    }

    /**
     * Holds the product list and binds each position to a ShoppingProductCardHolder; every card
     * shares the fragment's click listener.
     */
    private static class ShoppingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        View.OnClickListener onItemClickedListener;
        List<Product> products = new ArrayList<>();

        public ShoppingRecyclerViewAdapter(Context context, View.OnClickListener onItemClickedListener) {
            this.context = context;
            this.onItemClickedListener = onItemClickedListener;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProductViewHolder) {
                ((ProductViewHolder) holder).shoppingProductCardHolder.bind(products.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShoppingProductCardHolder shoppingProductCardHolder = new ShoppingProductCardHolder(context);
            shoppingProductCardHolder.getItemView().setOnClickListener(onItemClickedListener);
            return new ProductViewHolder(shoppingProductCardHolder);
        }

        public void pushProduct(Product product) {
            // Index 0 puts the newest product at the top of the grid.
            products.add(0, product);
            notifyItemInserted(0);
        }

        public void setProducts(List<Product> products) {
            // Keeps the given list itself and redraws all rows, so later pushProduct calls add to
            // that same list.
            this.products = products;
            notifyDataSetChanged();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            private ShoppingProductCardHolder shoppingProductCardHolder;

            public ProductViewHolder(ShoppingProductCardHolder holder) {
                super(holder.getItemView());
                this.shoppingProductCardHolder = holder;
            }
        }
    }
}
