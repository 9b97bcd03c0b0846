/*
 * Shows an error or empty state made of an icon, title, message and button, with the content taken
 * from a Params value. Callers build Params directly or through the NoLoginErrorParams and
 * NetWorkErrorParams subclasses, which fill in the button text, and pass it to setParams, which
 * shows each part only when its value is present. Every constructor runs init, which inflates the
 * layout and looks up the child views that setParams and setForceDarkMode use. setForceDarkMode
 * only changes colours and setParams only content and visibility, so the two can be called in
 * either order.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.network.NetworkStateHelper;

public class ErrorEmptyView extends LinearLayout {

    // views
    private View container;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvButton;

    /**
     * Holds what setParams shows; the fields are set only in the constructor and have no setters.
     */
    public static class Params {
        @DrawableRes
        private Integer drawableId;
        @Nullable
        private CharSequence title;
        @Nullable
        private CharSequence message;
        private boolean showBtn;
        @Nullable
        private CharSequence btnText;
        @Nullable
        private OnClickListener onClickListener;

        public Params(@Nullable CharSequence message, boolean showBtn,
                      @Nullable CharSequence btnText, @Nullable OnClickListener onClickListener) {
            // The short form passes null for the icon and the title, so only the message and the
            // button can show.
            this(null, null, message, showBtn, btnText, onClickListener);
        }

        /**
         * @param drawableId icon resource, or null to hide the icon
         */
        public Params(@DrawableRes Integer drawableId, @Nullable CharSequence title,
                      @Nullable CharSequence message, boolean showBtn,
                      @Nullable CharSequence btnText, @Nullable OnClickListener onClickListener) {
            this.drawableId = drawableId;
            this.title = title;
            this.message = message;
            this.showBtn = showBtn;
            this.btnText = btnText;
            this.onClickListener = onClickListener;
        }

        /**
         * These readers are static and package-private, so code outside this package can build
         * Params but cannot read them back.
         */
        static Integer getDrawableId(Params params) {
            return params.drawableId;
        }

        static CharSequence getTitle(Params params) {
            return params.title;
        }

        static CharSequence getMessage(Params params) {
            return params.message;
        }

        static boolean isShowBtn(Params params) {
            return params.showBtn;
        }

        static CharSequence getBtnText(Params params) {
            return params.btnText;
        }

        static OnClickListener getOnClickListener(Params params) {
            return params.onClickListener;
        }
    }

    public static class NoLoginErrorParams extends Params {
        public NoLoginErrorParams(Context context, String message, OnClickListener onClickListener) {
            // The button is always shown, labelled from R.string.login; since icon and title are
            // null, the message is the only text.
            super(message, true, context.getString(R.string.login), onClickListener);
        }

        public NoLoginErrorParams(Context context, OnClickListener onClickListener) {
            // Uses the R.string.error_no_login text as the message.
            this(context, context.getString(R.string.error_no_login), onClickListener);
        }
    }

    public static class NetWorkErrorParams extends Params {
        /**
         * Private, so instances come only from createParam; they carry an icon and title, no
         * message, and always a refresh button.
         */
        private NetWorkErrorParams(@DrawableRes Integer drawableId, @Nullable String title, Context context, OnClickListener onClickListener) {
            super(drawableId, title, null, true, context.getString(R.string.refresh), onClickListener);
        }

        /**
         * Creates a server error when a network is available, otherwise a no-network error.
         */
        public static NetWorkErrorParams createParam(Context context, OnClickListener onClickListener) {
            // The icon and title are picked when the params are built, so a value created while
            // offline keeps the no-network error even after a network becomes available.
            if (NetworkStateHelper.INSTANCE.hasActiveNetwork()) {
                return new NetWorkErrorParams(R.drawable.ic_server_error, context.getString(R.string.error_server_go_wrong), context, onClickListener);
            } else {
                return new NetWorkErrorParams(R.drawable.ic_internet_error, context.getString(R.string.error_device_no_network), context, onClickListener);
            }
        }
    }

    public ErrorEmptyView(Context context) {
        super(context);
        init();
    }

    public ErrorEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ErrorEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Apply configured action.
     *
     * @param params configured view params
     */
    public void setParams(Params params) {
        // Every part is set again on each call, so reusing the view with new params hides anything
        // the previous params showed.
        if (Params.getDrawableId(params) != null) {
            ivIcon.setImageResource(Params.getDrawableId(params));
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats a null and a zero-length title alike, and both hide the view.
        if (!TextUtils.isEmpty(Params.getTitle(params))) {
            tvTitle.setText(Params.getTitle(params));
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(Params.getMessage(params))) {
            tvMessage.setText(Params.getMessage(params));
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        // When showBtn is true the text and listener are applied as given, so a null listener
        // leaves the button visible with no click action.
        if (Params.isShowBtn(params)) {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(Params.getBtnText(params));
            tvButton.setOnClickListener(Params.getOnClickListener(params));
        } else {
            tvButton.setVisibility(View.GONE);
        }
    }


    /**
     * Uses fixed colour resources rather than theme attributes, and nothing here sets the earlier
     * colours back.
     */
    public void setForceDarkMode() {
        container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.solid_white));
        tvMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.core_base_pebble));
        tvButton.setTextColor(ContextCompat.getColor(getContext(), R.color.solid_white));
    }

    private void init() {
        Context context = getContext();
        if (context != null) {
            // Passing this as the root attaches the inflated layout as children of this
            // LinearLayout, so the lookups below search inside it.
            inflate(context, R.layout.view_error, this);
            container = findViewById(R.id.error_container);
            ivIcon = findViewById(R.id.icon);
            tvTitle = findViewById(R.id.title);
            tvMessage = findViewById(R.id.message);
            tvButton = findViewById(R.id.button);
        }
    }
}
