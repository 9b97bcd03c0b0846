/*
 * Shows one widget item as a nested RecyclerView whose layout depends on the widget's item type:
 * type 8 uses a two-column grid, type 9 a three-column grid, and any other type a horizontal list.
 * isSupport decides whether a widget qualifies for this holder. bind picks a layout manager from a
 * per-holder cache, then creates the inner adapter once and afterwards only feeds it new data.
 * setI13nInfo stores values that each bind passes to the adapter, so it has to be called before
 * bind for them to reach it. The nested decoration spaces each child according to its adapter view
 * type.
 */
package com.yahoo.mobile.client.android.apactv.discovery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetItem;

import java.util.Map;
import java.util.TreeMap;

public class InnerRecyclerViewHolder extends ViewHolder<WidgetItem, WidgetStreamCallbacks> {

    private final static String TAG = "InnerRecyclerViewHolder";

    private RecyclerView recyclerView;

    private String screenName;
    private long spaceId;

    private InnerRecyclerViewAdapter adapter;

    private final static String LIST_HORIZONTAL = "LIST_HORIZONTAL";
    private final static String CATEGORY_M = "CATEGORY_M";
    private final static String TEXT_S = "TEXT_S";

    /**
     * Static and not final, so these span counts are shared by every instance of the holder.
     */
    private static int CTM_SPAN_COUNT = 2;
    private static int TXS_SPAN_COUNT = 3;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Cache keyed by layout name, so each holder builds at most one manager per key and a rebind
     * with the same type reuses it.
     */
    private Map<String, RecyclerView.LayoutManager> layoutManagerMap = new TreeMap<>();


    public InnerRecyclerViewHolder(@NonNull Context context) {
        super(context, R.layout.view_only_recyclerview);
    }

    /**
     * An unknown name falls through to the horizontal LinearLayoutManager and is cached under that
     * unknown name.
     */
    private RecyclerView.LayoutManager getLayoutManager(String layoutOrientation) {
        RecyclerView.LayoutManager result = layoutManagerMap.get(layoutOrientation);

        if (result == null) {
            switch(layoutOrientation) {
                case TEXT_S:
                    result = new GridLayoutManager(context, TXS_SPAN_COUNT);
                    break;
                case CATEGORY_M:
                    result = new GridLayoutManager(context, CTM_SPAN_COUNT);
                    break;
                case LIST_HORIZONTAL:
                default:
                    result = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    break;

            }
            layoutManagerMap.put(layoutOrientation, result);
        }

        return result;
    }

    /**
     * True only for the "channels" data type combined with one of the listed item types; a null
     * data type yields false because equals is called on the literal, but getWidgetStyle() must
     * not return null.
     */
    public static boolean isSupport(WidgetItem item) {
        String dataType = item.getDataType();
        int style = item.getWidgetStyle().getItemType();

        return "channels".equals(dataType) &&
                (5 == style ||
                 4 == style ||
                 1 == style ||
                 6 == style ||
                 8 == style ||
                 9 == style ||
                 13 == style ||
                 16 == style);
    }

    @Override
    protected void onCreate(View rowView) {

        recyclerView = rowView.findViewById(R.id.recyclerView);
        // Added once per created view, so repeated binds do not stack extra offsets.
        recyclerView.addItemDecoration(new RecyclerViewDecoration(context));
        RecyclerView.LayoutParams params =
                new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);
        // The inner list does not take part in nested scrolling, leaving scroll handling to the
        // outer stream.
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void setI13nInfo(String screenName, long spaceId){
        this.screenName = screenName;
        this.spaceId = spaceId;
    }

    @Override
    public void bind(WidgetItem item) {
        // For example, type 8 maps to CATEGORY_M, which builds a GridLayoutManager with 2 spans,
        // and type 9 maps to TEXT_S with 3 spans.
        switch(item.getWidgetStyle().getItemType()){
            case 8:
                layoutManager = getLayoutManager(CATEGORY_M);
                break;
            case 9:
                layoutManager = getLayoutManager(TEXT_S);
                break;
            default:
                layoutManager = getLayoutManager(LIST_HORIZONTAL);
                break;
        }

        recyclerView.setLayoutManager(layoutManager);
        // The first bind builds the adapter from the item and callbacks; later binds keep the same
        // instance and only update its data.
        if (adapter == null) {
            adapter = new InnerRecyclerViewAdapter(context, item, getCallbacks());
        } else {
            adapter.updateData(item, getCallbacks());
        }

        // If setI13nInfo was never called, the adapter receives a null screen name and a space id
        // of 0.
        adapter.setI13nInfo(screenName, spaceId);
        adapter.setLoggerInfo(getLoggerInfo());
        recyclerView.setAdapter(adapter);
    }

    private static class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public RecyclerViewDecoration(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing is chosen by the child's adapter view type, not by the widget style of the
            // bound item.
            int widgetItemType = parent.getChildViewHolder(view).getItemViewType();


            Resources res = context.getResources();

            float left = 0f;
            float right = 0f;
            float top = 0f;
            float bottom = 0f;

            switch (widgetItemType) {
                case 9:
                    left = res.getDimension(R.dimen.v_recyclerview_txs_card_inner_space);
                    right = res.getDimension(R.dimen.v_recyclerview_txs_card_inner_space);
                    top = res.getDimension(R.dimen.h_recyclerview_top_space);
                    bottom = res.getDimension(R.dimen.h_recyclerview_bottom_space);
                    break;
                case 8:
                    left = res.getDimension(R.dimen.v_recyclerview_ctm_card_space);
                    right = res.getDimension(R.dimen.v_recyclerview_ctm_card_space);
                    bottom = res.getDimension(R.dimen.h_recyclerview_horizontal_space);
                    break;
                // Every horizontal item gets a right gap and only the first also gets a left gap,
                // so a spacing of 8 gives 8|item|8|item|8 with equal gaps throughout.
                default:
                    right = res.getDimension(R.dimen.h_recyclerview_horizontal_space);
                    top = res.getDimension(R.dimen.h_recyclerview_top_space);
                    bottom = res.getDimension(R.dimen.h_recyclerview_bottom_space);
                    // only the first item gets a left margin
                    if (parent.getChildAdapterPosition(view) == 0) {
                        left = res.getDimension(R.dimen.h_recyclerview_horizontal_space);
                    }
                    break;
            }

            // The cast truncates fractional pixels, so a dimension of 10.5 px becomes an offset of
            // 10.
            outRect.set((int)left, (int)top, (int)right, (int)bottom);

        }
    }
}
