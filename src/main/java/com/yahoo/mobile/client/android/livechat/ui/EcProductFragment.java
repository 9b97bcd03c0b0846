/*
 * Shows a list of e-commerce products in a RecyclerView inside a fragment whose whole setup comes
 * from an arguments Bundle filled by ArgsBuilder. onCreate reads the product list and display
 * flags into a ProductAdapter. onCreateView then builds the views in code: a vertical layout with
 * a title bar, or a bare NestedScrollView, holding either the list or, if there are no products
 * yet, a progress bar. updateProducts replaces both the stored argument list and the adapter
 * contents. Tapping a row opens the product link in a Chrome tab and logs a tracking event tagged
 * with the uuid and spaceId.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Promotion;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.ui.util.ChrometabUtilKt;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EcProductFragment extends Fragment {

    /**
     * Bundle keys written by ArgsBuilder and read back in onCreate, onCreateView and
     * updateProducts; a key renamed on only one side makes the reader silently fall back to its
     * default.
     */
    private final static String KEY_SHOW_FEATURE = "showFeature";
    private final static String KEY_CATEGORY = "category";
    private final static String KEY_PRODUCTS = "products";
    private final static String KEY_SHOW_TITLE = "showTitle";
    private final static String KEY_TITLE = "title";
    private final static String KEY_BACKGROUND_COLOR = "background_color";

    private final static String KEY_UUID = "uuid";
    private final static String TAG = "EcProductFragment";

    private ProductAdapter productAdapter;
    private RecyclerView rvLists;
    private ProgressBar pbLoader;
    private ViewGroup parentView;
    /**
     * Read from the arguments in onCreate and sent as "pstaid" with both tracking events; it is
     * null when the fragment was built with the products constructor and uuid() was not called.
     */
    private String uuid;
    /**
     * Passed as the space id of every tracking event; it starts at 0 and is not changed by the
     * code here.
     */
    private long spaceId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as ArgsBuilder.build() guarantees; without them this line
        // throws NullPointerException.
        Bundle args = getArguments();

        uuid = args.getString(KEY_UUID);

        // Glide.with(this) ties image requests to this fragment's lifecycle, so loads stop when
        // the fragment goes away.
        productAdapter = new ProductAdapter(getContext(), Glide.with(this));
        // Category headers are shown unless the caller explicitly turned them off.
        productAdapter.showFeature(args.getBoolean(KEY_SHOW_FEATURE, true));
        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<Product> products) {
                // The position comes from the tag set in onBindViewHolder, and products is the
                // adapter's own live list, so the index matches what was on screen.
                Product product = products.get(position);
                ChrometabUtilKt.openUriWithChromeTab(getContext(), product.getLink());

                HashMap<String, String> params = new HashMap<>();
                params.put("pstaid", uuid);
                TrackingManager.logEvent("Livechatsdk_VSitem_Click", spaceId, true, params);
            }
        });
        // Both ArgsBuilder constructors store a list under this key, so a built fragment starts
        // with the given products or an empty list; an empty list makes onCreateView show the
        // loader instead of the list.
        ArrayList<Product> products = args.getParcelableArrayList(KEY_PRODUCTS);
        productAdapter.addAll(products);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only used as the root when no title is requested; the titled path discards it.
        NestedScrollView nestedScrollView = new NestedScrollView(getContext());
        LinearLayout.LayoutParams layoutParams;

        Bundle args = getArguments();
        boolean showTitle = args.getBoolean(KEY_SHOW_TITLE, false);
        if (showTitle) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);

            View title = inflater.inflate(R.layout.view_chat_title, layout, false);
            title.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pstaid", uuid);
                    TrackingManager.logEvent("Livechatsdk_VSclose_Click", spaceId, true, params);

                    // Closing pops the back stack of the fragment manager holding this fragment,
                    // after the close event is logged.
                    getFragmentManager().popBackStack();
                }
            });
            layout.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tvTitle = title.findViewById(R.id.tvTitle);
            // An unset title shows as empty text rather than failing.
            tvTitle.setText(args.getString(KEY_TITLE, ""));
            // parentView is the root that onCreateView returns and that the list or loader is
            // added to.
            parentView = layout;
        } else {
            parentView = nestedScrollView;
        }

        rvLists = new RecyclerView(getContext());
        rvLists.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLists.setAdapter(productAdapter);
        // With nested scrolling off, the enclosing NestedScrollView does the scrolling in the
        // untitled layout.
        rvLists.setNestedScrollingEnabled(false);

        // The choice between list and loader is made once, when the view is created, based on how
        // many items the adapter holds at that moment.
        if (productAdapter.getItemCount() > 0) {
            parentView.addView(rvLists, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            ViewGroup.MarginLayoutParams params;
            if (showTitle) {
                // Height 0 with weight 1 lets the loader take all the vertical space left under
                // the title, centered horizontally.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.weight = 1;
                params = layoutParams;
            } else {
                // NestedScrollView extends FrameLayout, so FrameLayout params with center gravity
                // apply to its child.
                params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            }
            pbLoader = new ProgressBar(getContext());
            parentView.addView(pbLoader, params);
        }

        // The default is transparent when no background color was set.
        int backgroundColor = args.getInt(KEY_BACKGROUND_COLOR, Color.TRANSPARENT);
        parentView.setBackgroundColor(backgroundColor);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The new list is copied into the arguments so a recreated fragment reads it back in onCreate;
     * before onCreate the adapter is null and only the arguments change.
     */
    public void updateProducts(List<Product> products) {
        getArguments().putParcelableArrayList(KEY_PRODUCTS, new ArrayList<>(products));
        if (productAdapter != null) {
            productAdapter.clear();
            productAdapter.addAll(products);
        }
    }

    /**
     * Binds products to rows made from view_ec_product_item; the list is filled only through
     * addAll and clear, and the click listener reads each row's position from a view tag.
     */
    public static class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private Context context;
        private RequestManager requestManager;
        private List<Product> products;
        private OnItemClickListener onItemClickListener;
        private boolean showFeature;
        /**
         * A single listener is shared by all rows and finds the row's index through the
         * livechat_position tag.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    final int pos = (int)v.getTag(R.id.livechat_position);
                    onItemClickListener.onItemClick(pos, products);;
                }
            }
        };

        public ProductAdapter(Context context, RequestManager requestManager) {
            this.context = context;
            this.requestManager = requestManager;
            products = new ArrayList<>();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.view_ec_product_item, null);
            view.setOnClickListener(onClickListener);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Product item = products.get(position);
            boolean showCategory = true;
            // A header shows on the first row and wherever the category changes, but never on a
            // later row with category -1; for categories [0,0,1,-1], headers appear on rows 0 and
            // 2 only.
            if ((position != 0) && ((products.get(position - 1).getCategory() == item.getCategory()) || (item.getCategory() == -1))) {
                showCategory = false;
            }
            // The divider is the inverse of the header flag as computed before showFeature is
            // applied. So with showFeature off, a row that starts a new group gets neither header
            // nor divider.
            holder.vDivider.setVisibility(showCategory ? View.GONE : View.VISIBLE);
            holder.tvTitle.setText(item.getTitle());
            requestManager.load(item.getImage()).into(holder.ivThumbnail);
            // Rewritten on every bind because holders are recycled at other positions.
            holder.itemView.setTag(R.id.livechat_position, position);

            //set category
            showCategory = showFeature && showCategory;
            setCategory(holder, item, showCategory);

            //set seller type and description
            setSellerAndDescription(holder, item);

            // set price, promotion and shipping icon
            setPriceAndPromotionAndShip(holder, item);
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public void showFeature(boolean showFeature) {
            this.showFeature = showFeature;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        /**
         * Appends rather than replaces, so callers call clear() first to swap the list, as
         * updateProducts does; every row is then redrawn.
         */
        public void addAll(Collection<Product> products) {
            this.products.addAll(products);
            notifyDataSetChanged();
        }

        public void clear() {
            products.clear();
            notifyDataSetChanged();
        }

        private void setCategory(ViewHolder holder, Product item, boolean showCategory) {
            String categoryText;
            int category = item.getCategory();
            // Category 0 maps to the feature label and 1 to the related label; any other value
            // gives empty text.
            switch (category) {
                case 0:
                    categoryText = context.getString(R.string.livechat_ec_feature);
                    break;

                case 1:
                    categoryText = context.getString(R.string.livechat_category_ec_related);
                    break;

                default: //other kind
                    categoryText = "";
            }

            holder.tvCategory.setText(categoryText);
            holder.tvCategory.setVisibility(showCategory ? View.VISIBLE : View.GONE);
        }

        private void setPriceAndPromotionAndShip(ViewHolder holder, Product item) {
            // Picks the displayed price, the struck-through price and the badges. For example,
            // current 500, market -1 and a first promotion at 399 show $399 with $500 struck
            // through, the promotion label and the up marker.
            int price = item.getCurrentPrice();
            int marketPrice = item.getMarketPrice();
            List<Promotion> promotions = item.getPromotions();

            String bargainOrBid = null;
            int showDollar = View.GONE;
            // Reset first because a recycled holder may still show the previous product's marker
            // and icon.
            holder.tvUp.setVisibility(View.GONE);
            holder.ivShipping.setVisibility(View.GONE);

            int isLocalVisible = View.GONE;
            Set<Integer> shippings = item.getShippings();
            // Shipping type 3 shows the shipping icon; a promotion hides it again below.
            if (shippings != null && shippings.contains(3)) {
                isLocalVisible = View.VISIBLE;
            }

            if (promotions != null && promotions.size() > 0) {
                holder.tvUp.setVisibility(View.VISIBLE);
                Promotion promotion = promotions.get(0);
                price = promotion.getPrice();
                if (marketPrice < 0) {
                    // Without a market price, the current price is shown as the original price
                    marketPrice = item.getCurrentPrice();
                }
                bargainOrBid = context.getString(R.string.chat_ec_promotion);
                isLocalVisible = View.GONE;
            } else {
                // Bargain and bid badges are only considered when there is no promotion; bargain
                // takes precedence and also shows the dollar marker.
                if (item.hasOption("bargain")) {
                    bargainOrBid = context.getString(R.string.chat_ec_bargain);
                    showDollar = View.VISIBLE;
                } else if (item.hasOption("isbid")) {
                    bargainOrBid = context.getString(R.string.chat_ec_bid);
                }
            }
            holder.ivShipping.setVisibility(isLocalVisible);
            holder.llPromotion.setVisibility(bargainOrBid == null ? View.GONE : View.VISIBLE);
            holder.tvPromotion.setText(bargainOrBid);
            holder.tvDollar.setVisibility(showDollar);
            holder.tvMarketPrice.setText(String.format("$%1$d", price));

            // The second price is only struck through when it exceeds the shown price; market 450
            // against a price of 500 hides it.
            if (marketPrice >= 0 && marketPrice > price) {
                holder.tvOriginPrice.setText(String.format("$%1$d", marketPrice));
                holder.tvOriginPrice.setVisibility(View.VISIBLE);
            } else {
                holder.tvMarketPrice.setText(String.format("$%1$d", price));
                holder.tvOriginPrice.setVisibility(View.GONE);
            }
        }

        private void setSellerAndDescription(ViewHolder holder, Product item) {
            String seller = null;
            String description = item.getShortDesc();
            String property = item.getProperty();
            // A switch on a String throws NullPointerException when the value is null, so
            // getProperty must return non-null. Unknown properties hide both the seller and the
            // description.
            switch (property) {
                case "shopping":
                    seller = context.getString(R.string.chat_ec_shopping);
                    break;

                case "auction":
                    seller = context.getString(R.string.chat_ec_auction);
                    break;

                case "store":
                    seller = context.getString(R.string.chat_ec_store);
                    break;

                default:
                    //other kind
                    description = null;
            }

            holder.tvSeller.setVisibility(seller == null ? View.GONE : View.VISIBLE);
            holder.tvSeller.setText(seller);
            holder.tvDescription.setVisibility(description == null ? View.GONE : View.VISIBLE);
            holder.tvDescription.setText(description);
        }

        /**
         * Receives the adapter's list together with the tapped index.
         */
        public interface OnItemClickListener {
            void onItemClick(int position, List<Product> products);
        }

        /**
         * Looks up all row views once and fixes the title's maximum line count when the holder is
         * created.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private View vDivider;
            private TextView tvCategory;
            private ImageView ivThumbnail;
            private TextView tvTitle;
            private TextView tvDescription;
            private TextView tvMarketPrice;
            private TextView tvUp;
            private TextView tvOriginPrice;
            private ImageView ivShipping;
            private View llPromotion;
            private TextView tvPromotion;
            private TextView tvDollar;
            private TextView tvSeller;

            public ViewHolder(View itemView) {
                super(itemView);
                vDivider = itemView.findViewById(R.id.vDivider);
                tvCategory = itemView.findViewById(R.id.tvCategory);
                ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvDescription = itemView.findViewById(R.id.tvDescription);
                tvMarketPrice = itemView.findViewById(R.id.tvMarketPrice);
                tvUp = itemView.findViewById(R.id.tvUp);
                tvOriginPrice = itemView.findViewById(R.id.tvOriginPrice);
                // The strike-through paint is set once per holder, since every bind reuses it for
                // the struck-through price.
                tvOriginPrice.getPaint().setStrikeThruText(true);
                tvOriginPrice.getPaint().setStrokeWidth(DisplayUtils.toPixels(itemView.getContext(), 30));
                ivShipping = itemView.findViewById(R.id.ivShipping);
                llPromotion = itemView.findViewById(R.id.llPromotion);
                tvPromotion = itemView.findViewById(R.id.tvPromotion);
                tvDollar = itemView.findViewById(R.id.tvDollor);
                tvSeller = itemView.findViewById(R.id.tvSeller);

                // Fit the title's line count into the thumbnail height left over by the seller row and price
                View llSeller = itemView.findViewById(R.id.llSeller);
                // Measured with unlimited width and an upper-bounded height, so the seller row
                // reports its natural height before any layout pass.
                llSeller.measure(View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.AT_MOST));

                // Example: a 300px thumbnail, a 40px seller row, a 50px price line and 40+5px
                // title lines give (300-40-50)/45 = 4.67, which the int cast truncates to 4 lines.
                float tvHeight = itemView.getResources().getDimensionPixelSize(R.dimen.ec_thumbnail_size) - llSeller.getMeasuredHeight();
                tvHeight -= tvMarketPrice.getLineHeight() + tvMarketPrice.getLineSpacingExtra();
                tvHeight /= tvTitle.getLineHeight() + tvTitle.getLineSpacingExtra();
                tvTitle.setMaxLines((int)tvHeight);
            }
        }
    }

    /**
     * Fluent builder that collects every setting into the fragment's arguments; build() hands the
     * same Bundle to a new fragment.
     */
    public static class ArgsBuilder {
        private final Bundle args = new Bundle();

        /**
         * Starts with an empty product list, so the fragment first shows the loader until
         * updateProducts supplies items.
         */
        public ArgsBuilder(@NonNull String uuid) {
            args.putString(KEY_UUID, uuid);
            args.putParcelableArrayList(KEY_PRODUCTS, new ArrayList<Product>());
        }

        /**
         * Copies the given products; no uuid is stored unless uuid() is called later.
         */
        public ArgsBuilder(@NonNull List<Product> products) {
            args.putParcelableArrayList(KEY_PRODUCTS, new ArrayList(products));
        }

        public ArgsBuilder showFeature(boolean showFeature) {
            args.putBoolean(KEY_SHOW_FEATURE, showFeature);
            return this;
        }

        public ArgsBuilder showTitle(boolean showTitle) {
            args.putBoolean(KEY_SHOW_TITLE, showTitle);
            return this;
        }

        public ArgsBuilder title(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public ArgsBuilder backgroundColor(int color) {
            args.putInt(KEY_BACKGROUND_COLOR, color);
            return this;
        }

        public ArgsBuilder uuid(@NonNull String uuid) {
            args.putString(KEY_UUID, uuid);
            return this;
        }

        /**
         * Each call creates a new fragment but reuses this builder's Bundle, so fragments built
         * from one builder share the same argument object.
         */
        public EcProductFragment build() {
            EcProductFragment fragment = new EcProductFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
