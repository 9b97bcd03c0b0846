/*
 * Holds the state of a section header: its title, the menu and font-size resources, and the
 * currently chosen option. The holder reads these through getters, while setCurrentOption lets the
 * owner change the option after construction.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.SectionTitleMenuViewHolder;

public class SectionTitleMenuViewModel implements SectionTitleMenuViewHolder.Model {
    private Context context;
    private String title;
    @MenuRes
    private int menuId;
    @DimenRes
    private int fontSizeId;
    private String currentOption;

    /**
     * menuId may be -1 to mean the section has no filter menu; currentOption may be null until an
     * option is chosen.
     */
    public SectionTitleMenuViewModel(Context context, String title, @Nullable String currentOption, @MenuRes int menuId, @DimenRes int fontSizeId) {
        this.context = context;
        this.title = title;
        this.currentOption = currentOption;
        this.menuId = menuId;
        this.fontSizeId = fontSizeId;
    }

    @Override
    public String getCurrentOption() {
        // A null option is shown as an empty string.
        return this.currentOption == null ? "" : currentOption;
    }

    @Override
    public int getFontSizeId() {
        return fontSizeId;
    }

    @Override
    public int getMenuId() {
        return menuId;
    }

    @Override
    public String getTitle() {
        return title == null ? "" : title;
    }


    @Override
    public boolean showFilter() {
        // Only the sentinel -1 hides the filter; any other menu id shows it.
        return menuId != -1;
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void setCallBack(ClickCallBack callBack) {

    }

    /**
     * Replaces the stored option only; the view shows the new value only once it reads
     * getCurrentOption again.
     */
    public void setCurrentOption(String currentOption) {
        this.currentOption = currentOption;
    }
}
