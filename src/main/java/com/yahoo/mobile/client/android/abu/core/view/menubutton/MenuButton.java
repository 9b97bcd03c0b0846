package com.yahoo.mobile.client.android.abu.core.view.menubutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;

import com.yahoo.mobile.client.android.abu.core.R;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.List;

/**
 * A simple button that contains an icon and is tap-able. On that, a popup menu will be created from
 * providing {@link MenuData} and a click listener.
 */
public class MenuButton extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "MenuButton";

    private Context context;
    private View itemView;
    private ImageView menuIcon;
    private PopupMenu popupMenu;
    private MenuButtonListener listener;
    private Bundle extras;

    public MenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        itemView = View.inflate(context, R.layout.view_video_menu, this);
        menuIcon = itemView.findViewById(R.id.menu_icon);
        // Styled attributes must be recycled below once both the icon and tint are read.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        int resId = styledAttrs.getResourceId(R.styleable.MenuButton_menu_image, 0);
        // A zero resource id means the attribute was absent, so the layout's default icon is kept.
        if (resId != 0) {
            setIcon(resId);
        }
        ColorStateList iconTint = styledAttrs.getColorStateList(R.styleable.MenuButton_android_tint);
        if (iconTint != null) {
            menuIcon.setImageTintList(iconTint);
            // SRC_ATOP tints only the icon's drawn pixels, keeping transparent areas clear.
            menuIcon.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        }
        styledAttrs.recycle();
        itemView.setOnClickListener(this);
    }

    private void showPopupMenu() {
        if (popupMenu != null) {
            popupMenu.show();
        }
    }

    /**
     * Sets the view data by providing a list of menu definitions and a view
     *
     * @param menuDataList A list of {@link MenuData} which are the menu definitions (id & title)
     * @param listener     A view passed to each menu item's click listener factory
     */
    public void bind(List<MenuData> menuDataList, View listener) {
        bind(menuDataList, listener, null);
    }

    @Nullable
    public Drawable getIcon() {
        return menuIcon.getDrawable();
    }

    @Override
    public void onClick(View v) {
        // Hook call placed before the handler body; it must stay first so the click is reported
        // before the popup opens.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        // Does nothing until bind has created the popup, but onMenuOpened still fires.
        showPopupMenu();

        if (listener != null) {
            listener.onMenuOpened(extras);
        }
    }

    public void setIcon(int resId) {
        menuIcon.setImageDrawable(AppCompatResources.getDrawable(context, resId));
        // Forces the icon to fill the button; the params object is changed in place without a new
        // layout request.
        ViewGroup.LayoutParams params = menuIcon.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setMenuButtonListener(MenuButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the view data by providing a list of menu definitions, a view and some extra
     * data to pass to the {@link MenuButtonListener}
     *
     * @param menuDataList A list of {@link MenuData} which are the menu definitions (id & title)
     * @param listener     A view passed to each menu item's click listener factory
     * @param extras       Extra data to pass to the {@link MenuButtonListener}
     */
    public void bind(List<MenuData> menuDataList, View listener, Bundle extras) {
        // A null list hides the whole button; an empty list keeps it visible with an empty popup.
        if (menuDataList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The popup is created once and reused; later binds clear its menu so items from a
        // previous bind never linger.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(context, itemView);
        } else {
            popupMenu.getMenu().clear();
        }
        // Extras are replaced on every bind, including with null, so listeners always get the data
        // from the latest bind.
        this.extras = extras;
        for (int i = 0; i < menuDataList.size(); i++) {
            final MenuData data = menuDataList.get(i);
            // The loop index is both the menu order and the position used by getItem(i) below, so
            // the two stay in step.
            popupMenu.getMenu().add(Menu.NONE, data.getId(), i, data.getTitle());
            // The listener is built before the click wrapper so each item captures its own
            // MenuData and handler.
            final MenuItem.OnMenuItemClickListener onClickListener = data.createOnclickListener(listener, context);

            popupMenu.getMenu().getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean consumed = onClickListener.onMenuItemClick(item);
                    // The button listener is told only when the item's own handler consumed the
                    // click; getListener() is read at click time, so a listener set after bind
                    // still receives it.
                    if (consumed && getListener() != null) {
                        getListener().onMenuItemClicked(data, getExtras());
                    }
                    return consumed;
                }
            });
        }
    }

    /**
     * Gets the {@link MenuButtonListener} listening to the events generated from {@link MenuButton}
     *
     * @return Current {@link MenuButtonListener}
     */
    MenuButtonListener getListener() {
        return listener;
    }

    /**
     * Get the extra data to be passed to {@link MenuButtonListener} (if it was previously set in
     * {@link MenuButton#bind(List, View, Bundle)}.
     *
     * @return Pass in extra data via {@link MenuButton#bind(List, View, Bundle)}. You may use this
     * data to then identify the data which the menu is being opened on.
     */
    Bundle getExtras() {
        return extras;
    }

    public interface MenuButtonListener {
        void onMenuOpened(@Nullable Bundle extras);

        void onMenuItemClicked(@NonNull MenuData data, @Nullable Bundle extras);
    }
}
