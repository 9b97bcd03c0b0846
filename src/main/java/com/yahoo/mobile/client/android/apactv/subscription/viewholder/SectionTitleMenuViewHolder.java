/*
 * Renders a section title with an optional filter label and icon that open a popup menu. bind
 * stores the model, sets the title and its size, and shows or hides the filter views. A tap on
 * either filter view builds or reuses a PopupMenu inflated from the model's menu id. Picking an
 * item toggles its checked state and reports the item, with the model, to
 * Callbacks.onFilterClicked. onCreate must run before bind, because bind uses the views and title
 * size that onCreate records.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class SectionTitleMenuViewHolder extends ViewHolder<SectionTitleMenuViewHolder.Model,
        SectionTitleMenuViewHolder.Callbacks> implements View.OnClickListener {

    private static final String TAG = "SectionTitleMenuViewHolder";

    public static final int DEFAULT_MENU_ID = -1;
    public static final int DEFAULT_FONT_SIZE_ID  = - 1;

    private TextView tvTitle;
    private TextView tvFilterOption;
    private ImageView ivFillterIcon;

    /**
     * The latest bound model. onClick, showPopupMenu and the menu listener all read it at the time
     * they run.
     */
    private Model model;
    private String title;
    /**
     * The menu resource id the current popupMenu was inflated from, compared with the model's id
     * on each tap.
     */
    private int menuId;
    private PopupMenu popupMenu;
    /**
     * The title text size in pixels as inflated, applied when the model asks for the default size.
     */
    private float layoutTitleSize;


    public interface Model extends VHModel {
        String getTitle();
        String getCurrentOption();
        int getMenuId();
        int getFontSizeId();
        boolean showFilter();
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void onFilterClicked(final MenuItem menuItem, final Model model);
    }

    public SectionTitleMenuViewHolder(@NonNull Context context) {
        super(context, R.layout.subscription_filter_title);
    }

    public SectionTitleMenuViewHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bind(final Model model) {
        // Resources turn the model's font size id into pixels; setTextSize takes that value with
        // COMPLEX_UNIT_PX so it is not scaled a second time.
        final Resources resources = context.getResources();
        final String currentOption;
        this.model = model;
        title = model.getTitle();
        tvTitle.setText(title);
        // The default restores the layout's title size captured in onCreate.
        if(model.getFontSizeId() != DEFAULT_FONT_SIZE_ID)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(model.getFontSizeId()));
        else
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTitleSize);
        // Listeners are attached only when the filter is shown. Otherwise both views are GONE, so
        // they take no room and can't be tapped.
        if(model.showFilter()) {
            currentOption = model.getCurrentOption();
            tvFilterOption.setText(currentOption);

            tvFilterOption.setOnClickListener(this);
            ivFillterIcon.setOnClickListener(this);

            tvFilterOption.setVisibility(View.VISIBLE);
            ivFillterIcon.setVisibility(View.VISIBLE);
        }else{
            tvFilterOption.setVisibility(View.GONE);
            ivFillterIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        int id = v.getId();
        if(id == R.id.filter_option || id == R.id.fillter_icon){
            // The popup is built on first tap and reused while the bound model's menu id stays
            // the same.
            if(popupMenu == null || menuId != model.getMenuId()) {
                showPopupMenu();
            }else{
                popupMenu.show();
            }
        }
    }

    @Override
    protected void onCreate(View itemView) {
        tvTitle = itemView.findViewById(R.id.title);
        // Captured before any bind changes the size, so recycled holders can get the default back.
        layoutTitleSize = tvTitle.getTextSize();
        tvFilterOption = itemView.findViewById(R.id.filter_option);
        ivFillterIcon = itemView.findViewById(R.id.fillter_icon);
    }

    /**
     * Builds a popup anchored to the filter label, records the menu id it was inflated from, and
     * shows it.
     */
    private void showPopupMenu(){
        popupMenu = new PopupMenu(context, tvFilterOption);
        menuId = model.getMenuId();
        popupMenu.inflate(model.getMenuId());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // The listener reads the model field, not a copy, so a reused popup reports whichever
            // model is bound when the item is picked. The checked flag is flipped first, so the
            // callback sees the new state; returning true marks the pick as handled.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.setChecked(!item.isChecked());
                // A null or unrelated callbacks object fails the instanceof test, and nothing is
                // reported.
                if(getCallbacks() instanceof Callbacks){
                    getCallbacks().onFilterClicked(item, model);
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
