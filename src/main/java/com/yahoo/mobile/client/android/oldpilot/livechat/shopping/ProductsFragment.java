/*
 * Shows live-shopping products in a two-column grid, and a tap on a card logs a click event and
 * opens that product's link in a custom tab. The arguments choose one of two modes. With a chat
 * id, an EcShoppingManager is created and this fragment listens to it: onResume starts it, onPause
 * stops it and onDestroy aborts it. Full lists arrive through onProductsReady and single additions
 * through onAddNewProducts. Without a chat id, the fixed list passed to getInstance is shown.
 * ShoppingProductCardHolder tags each card with its Product, and the shared click listener reads
 * that tag back.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.abu.common.utils.ChromeTabUtilKt;
import com.yahoo.mobile.client.android.livechat.core.EcShoppingManager;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsFragment extends Fragment implements EcShoppingManager.StateChangeListener {

    /**
     * Used both for the grid layout and for the spacing decoration, so the column maths stays in
     * step with the layout.
     */
    private static final int GRID_COLUMN_NUMBER = 2;
    private static final String KEY_CHAT_ID = "chatId";
    private static final String KEY_PRODUCTS = "products";

    private ShoppingRecyclerViewAdapter adapter;

    private String chatId;

    private EcShoppingManager shoppingManager;

    /**
     * Views without a Product tag are ignored. Products whose link is null or empty, or taps after
     * the fragment has left its activity, neither log nor open anything.
     */
    private void view_onClick(View view) {
        if (view.getTag() instanceof Product) {
            Product product = (Product) view.getTag();

            if (product.getLink() != null && !product.getLink().equals("") && getActivity() != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put(Yi13nParam.TITLE, product.getTitle());
                params.put(Yi13nParam.TYPE, "ecitem");
                params.put(Yi13nParam.PSTAID, chatId);
                // The chat id goes in as a parameter, so in the fixed-list mode it is null.
                Yi13nUtil.logEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_SHOPPING_ITEM_CLICK, SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat(), params);
                ChromeTabUtilKt.openUriWithChromeTab(getActivity(), product.getLink(), true);
            }

        }
    }

    /**
     * One listener is shared by every card the adapter creates. The Product comes from the view's
     * tag, not from an adapter position.
     */
    private View.OnClickListener onItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OnClickBytecodeEntrypoint.onClick(v);
            view_onClick(v);
        }
    };

    /**
     * Live mode: the chat id makes onCreate create and register an EcShoppingManager.
     */
    public static ProductsFragment getInstance(String chatId) {
        ProductsFragment instance = new ProductsFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_CHAT_ID, chatId);
        instance.setArguments(arg);
        return instance;
    }

    /**
     * @param products Products to display
     */
    public static ProductsFragment getInstance(@NonNull List<Product> products) {
        ProductsFragment instance = new ProductsFragment();
        Bundle arg = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the given list is copied into one.
        arg.putParcelableArrayList(KEY_PRODUCTS, new ArrayList<Product>(products));
        instance.setArguments(arg);
        return instance;
    }

    /**
     * Subsection is the live-shopping constant with the chat id appended.
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> configs = new HashMap<>();
        configs.put(Yi13nParam.KEY_PROD_SEC, Yi13nParam.SEC_LIVE_CHAT);
        configs.put(Yi13nParam.KEY_PROD_SUBSEC, Yi13nParam.SUBSEC_LIVE_SHOPPING + chatId);
        return configs;
    }

    /**
     * May arrive before the view exists; the adapter is created in onCreate, so the null check
     * only guards calls made before that.
     */
    @Override
    public void onAddNewProducts(Product aNewProduct) {
        if (adapter != null) adapter.pushProduct(aNewProduct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // A non-null chat id selects live mode. Otherwise the products argument is read, and if it
        // is missing the grid stays empty.
        chatId = bundle.getString(KEY_CHAT_ID);
        adapter = new ShoppingRecyclerViewAdapter(getContext(), onItemClickedListener);

        if (chatId != null) {
            shoppingManager = new EcShoppingManager(getContext(), chatId);
            // Registration alone fetches nothing here; the manager only runs between the start in
            // onResume and the stop in onPause.
            shoppingManager.setStateChangeListener(this);
        } else {
            ArrayList<Product> products = bundle.getParcelableArrayList(KEY_PRODUCTS);
            if (products != null) {
                adapter.setProducts(products);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a RecyclerView built in code with no layout file. It reuses the adapter made
        // in onCreate, so recreating the view keeps the loaded products.
        RecyclerView recyclerView = new RecyclerView(this.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), GRID_COLUMN_NUMBER));
        // Outer padding 16dp and gap 12dp: each card has 16dp on its outer side and 6dp on its
        // inner side.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(GRID_COLUMN_NUMBER, ResourceResolverKt.getDpInt(16), ResourceResolverKt.getDpInt(12)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (shoppingManager != null) {
            // Called once when the fragment is destroyed; stop in onPause handles ordinary
            // backgrounding.
            shoppingManager.abort();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (shoppingManager != null) {
            // Paired with start in onResume, so the manager only runs while the fragment is in the
            // foreground.
            shoppingManager.stop();
        }
    }

    @Override
    public void onProductsReady() {
        // Only reached in live mode, because only then is this fragment registered on a manager.
        // The adapter keeps the returned list by reference.
        List<Product> products = shoppingManager.getCurrentProducts();
        if (adapter != null) adapter.setProducts(products);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shoppingManager != null) {
            shoppingManager.start();
        }

        // A screen view is logged on every resume, in both modes.
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true, SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat(), getScreenViewParam());
    }

    /**
     * Holds the products in display order and builds one card per product. All cards share the
     * click listener supplied by the fragment.
     */
    public static class ShoppingRecyclerViewAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Product> products = new ArrayList<>();
        Context context;
        View.OnClickListener onItemClickedListener;

        public class ProductViewHolder extends RecyclerView.ViewHolder {

            private ShoppingProductCardHolder shoppingProductCardHolder;
            public ProductViewHolder(ShoppingProductCardHolder cardHolder) {
                super(cardHolder.itemView);
                this.shoppingProductCardHolder = cardHolder;
            }

            /**
             * Static accessor for the wrapped card so onBindViewHolder can reach it from the
             * generic holder type.
             */
            public static ShoppingProductCardHolder getShoppingProductCardHolder(ProductViewHolder instance) {
                return instance.shoppingProductCardHolder;
            }
        }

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
            // All holders come from onCreateViewHolder as ProductViewHolder, so the check only
            // filters out other holder types.
            if (holder instanceof  ProductViewHolder) {
                ShoppingProductCardHolder shoppingProductCardHolder = ProductViewHolder.getShoppingProductCardHolder((ProductViewHolder) holder);
                shoppingProductCardHolder.bind(products.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            ShoppingProductCardHolder holder = new ShoppingProductCardHolder(context);
            // The listener goes on the card's root view, the same view whose tag bind sets to the
            // Product.
            holder.itemView.setOnClickListener(onItemClickedListener);
            return new ProductViewHolder(holder);
        }

        public void pushProduct(Product aProduct) {
            // New products go to the front, so the newest appears top-left. Only that insertion is
            // announced, so the rest of the list is not rebound.
            products.add(0, aProduct);
            notifyItemInserted(0);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setProducts(List<Product> products) {
            // Replaces the list reference rather than copying, so later pushProduct calls add to
            // the list that was passed in.
            this.products = products;
            notifyDataSetChanged();
        }

    }
}
