/*
 * Shows a full-screen, frameless coaching tip on top of the current screen. The tip is either the
 * built-in first-save tip, which dims everything except a cleared circle and points a message
 * bubble at it, or a custom tip whose layout comes from a parcelable Options object. Callers build
 * it through one of the two getInstance factories, which pack the circle or the Options into the
 * arguments bundle. onCreateView reads these back, or the saved state after recreation, into
 * fields, starts a five-second auto-dismiss and builds the view for the tip type. A tap or the
 * timeout dismisses it, and onDismiss then records in SharedStore that the tip was seen, which
 * shouldShowTip consults.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.store.SharedStore;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.internal.instrumentation.bytecode.OnClickBytecodeEntrypoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

/**
 * Clicks are listened for on the whole tip layer, so a tap on any part of it that is not itself
 * clickable ends the tip.
 */
public class TipDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "TipDialogFragment";

    /**
     * Source-only marker for int tip-type parameters; it lists no allowed values, so the compiler
     * accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType{}
    /**
     * Bubble placement for custom tips: only ALIGN_HORIZONTAL positions the bubble beside the
     * anchor, and every other value leaves it at the layer's top-left.
     */
    public static final int ALIGN_HORIZONTAL = 0;
    public static final int ALIGN_VERTICAL = 1;

    /**
     * Both first-save types share the single KEY_HAS_SEEN_FIRST_SAVE_TIP flag, while TIP_CUSTOM is
     * tracked under the key carried in its Options.
     */
    public static final int TIP_FIRST_SAVE_IN_STREAM = 0;
    public static final int TIP_FIRST_SAVE_IN_ARTICLE = 1;
    public static final int TIP_CUSTOM = 2;

    /**
     * The same keys are used in the arguments and in saved state, so onCreateView reads either
     * bundle the same way.
     */
    private static final String KEY_HIGHLIGHT_CX = "highlight_cx";
    private static final String KEY_HIGHLIGHT_CY = "highlight_cy";
    private static final String KEY_HIGHLIGHT_R = "highlight_r";
    private static final String KEY_TIP_TYPE = "tip_type";
    private static final String KEY_OPTIONS = "tip_options";
    public static final String KEY_HAS_SEEN_FIRST_SAVE_TIP = "has_seen_first_save_tip";
    /**
     * Auto-dismiss delay in milliseconds (5000).
     */
    public static final int DEFAULT_TIMEOUT_MILI = 5 * 1000;

    /**
     * Highlight circle in the mask view's coordinates; used only by the first-save layout, where
     * it also positions the bubble and its arrow.
     */
    private float highlightCenterX;
    private float highlightCenterY;
    private float highlightRadius;
    /**
     * Stays 0 (TIP_FIRST_SAVE_IN_STREAM) until onCreateView has read the bundle.
     */
    int type;
    /**
     * Set only for TIP_CUSTOM; it stays null for the other types.
     */
    private Options options;

    /**
     * Builds a circle-highlight tip; the values go into arguments rather than fields so they
     * survive when the framework recreates the fragment.
     */
    public static TipDialogFragment getInstance(@TipType int type, float cx, float cy, float r) {
        TipDialogFragment instance = new TipDialogFragment();
        Bundle args = new Bundle();

        args.putFloat(KEY_HIGHLIGHT_CX, cx);
        args.putFloat(KEY_HIGHLIGHT_CY, cy);
        args.putFloat(KEY_HIGHLIGHT_R, r);
        args.putInt(KEY_TIP_TYPE, type);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Forces TIP_CUSTOM; no circle values are stored, so the highlight fields read back as 0f.
     */
    public static TipDialogFragment getInstance(Options options) {
        TipDialogFragment instance = new TipDialogFragment();
        Bundle args = new Bundle();

        args.putInt(KEY_TIP_TYPE, TIP_CUSTOM);
        args.putParcelable(KEY_OPTIONS, options);

        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog with a transparent theme lets the built layer cover the screen
        // without dialog chrome.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over arguments; both hold the same keys, and a missing float
        // key reads as 0f.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        highlightCenterX = savedInstanceState.getFloat(KEY_HIGHLIGHT_CX);
        highlightCenterY = savedInstanceState.getFloat(KEY_HIGHLIGHT_CY);
        highlightRadius = savedInstanceState.getFloat(KEY_HIGHLIGHT_R);
        type = savedInstanceState.getInt(KEY_TIP_TYPE, TIP_FIRST_SAVE_IN_STREAM);
        // Options are read only for the custom type, matching what getInstance(Options) stores.
        if (type == TIP_CUSTOM) {
            this.options = savedInstanceState.getParcelable(KEY_OPTIONS);
        }

        // set auto dismiss handler
        Handler handler = new Handler();
        // A new runnable is posted each time the view is created, so a recreated tip gets a fresh
        // five-second window. The runnable still runs after a manual dismiss, and isAdded keeps it
        // from acting on a detached fragment. State loss is allowed because the timer can fire
        // after the host has saved its state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) dismissAllowingStateLoss();
            }
        }, DEFAULT_TIMEOUT_MILI);

        return createViewForType(inflater, container);
    }

    /**
     * Custom tips delegate to createViewFromOptions; the first-save layout, which unknown types
     * also get, is built inline from the highlight fields.
     */
    private View createViewForType(final LayoutInflater inflater, final ViewGroup container) {
        Context context = getContext();
        Resources res = context.getResources();
        View v = null;
        switch (type) {
            case TIP_CUSTOM:
                v = createViewFromOptions();
                break;
            case TIP_FIRST_SAVE_IN_ARTICLE: {
                break;
            }
            case TIP_FIRST_SAVE_IN_STREAM:
            default:
                // Layout: a full-size mask with the cleared circle at the bottom of the stack, the
                // Done text at top-right, and the message bubble anchored bottom-right.
                RelativeLayout container_tip = new RelativeLayout(context);
                HightlightMask mask = new HightlightMask(context);
                int colorLayerPrimary = ContextCompat.getColor(context, R.color.tip_dialog_default_mask);
                mask.setBackgroundColor(colorLayerPrimary);
                mask.setCircle(highlightCenterX, highlightCenterY, highlightRadius);
                ViewGroup.LayoutParams lp_mask = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mask.setLayoutParams(lp_mask);
                container_tip.addView(mask,
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // "done" Button
                AppCompatTextView tvDoneButton = new AppCompatTextView(context);
                tvDoneButton.setText(R.string.done);
                tvDoneButton.setTextColor(Color.WHITE);
                // The dimension is already in pixels, so it is applied as px to avoid scaling it
                // twice.
                tvDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.tip_dialog_done_textsize));
                RelativeLayout.LayoutParams lp_doneButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_doneButton.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_doneButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp_doneButton.topMargin = res.getDimensionPixelSize(R.dimen.tip_dialog_done_margin_top);
                lp_doneButton.rightMargin = res.getDimensionPixelSize(R.dimen.tip_dialog_done_margin_right);

                container_tip.addView(tvDoneButton, lp_doneButton);

                // text bubble
                View bubbleContainer = inflater.inflate(R.layout.view_text_bubble, container_tip, false);
                TextView tvMsg = (TextView) bubbleContainer.findViewById(R.id.tvBubbleMsg);
                View tvBubbleArrow = bubbleContainer.findViewById(R.id.vTriangle);

                int triangleHalfSize = res.getDimensionPixelSize(R.dimen.bubble_triangle_size) / 2;
                int width = DisplayUtils.getDisplayWidthPixels(context);
                tvMsg.setText(R.string.livechat_tip_has_follow_feature);
                RelativeLayout.LayoutParams lp_bubble = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_bubble.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp_bubble.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The bubble's bottom sits one circle diameter above the screen bottom, pulled
                // down by half the arrow, e.g. radius 60 and triangle 24 give 120 - 12 = 108 px.
                lp_bubble.bottomMargin = (int) (highlightRadius*2) - triangleHalfSize;
                lp_bubble.rightMargin = res.getDimensionPixelSize(R.dimen.tip_first_save_bubble_margin_right);
                ViewGroup.MarginLayoutParams lp_arrow = (ViewGroup.MarginLayoutParams) tvBubbleArrow.getLayoutParams();
                // Distance from highlightCenterX to the screen's right edge, less half the
                // triangle and the bubble's own right margin, e.g. width 1080, cx 900, half 12,
                // margin 40 gives 1080 - 900 - 12 - 40 = 128.
                int rightMargin = (int) (width - (highlightCenterX) - triangleHalfSize - lp_bubble.rightMargin);
                lp_arrow.rightMargin = rightMargin;

                // A clickable bubble consumes its own taps, so only taps outside it reach the
                // container's dismiss listener.
                bubbleContainer.setClickable(true);
                container_tip.setOnClickListener(this);
                container_tip.addView(bubbleContainer, lp_bubble);
                v = container_tip;
                break;
        }
        return v;
    }

    /**
     * Builds the custom layer in one of three ways: a mask with a cleared circle when
     * highlight-as-anchor is on, an anchor image over a dimmed background when an anchor resource
     * is set, or a plain dimmed background otherwise. An optional finger icon, the Done text and
     * an arrow-plus-message bubble are then laid over it, the bubble placed beside the anchor.
     */
    private View createViewFromOptions() {
        Context context = getContext();
        Resources res = getResources();
        RelativeLayout layerWindow = new RelativeLayout(context);

        // Treated from here on as the top-left corner of an anchor_size square, as the margins set
        // from it show; the highlight branch converts its centre into the same form.
        int[] anchor_center = Options.getCordAnchor(this.options);
        // Stays -1 when never set; the anchor-image branch then falls back to wrap_content.
        int anchor_size = Options.getAnchorSize(this.options);
        int doneMarginRight = res.getDimensionPixelSize(R.dimen.tip_dialog_done_margin_right);
        int doneMarginTop = res.getDimensionPixelSize(R.dimen.tip_dialog_done_margin_top);

        // Used both as the finger icon's offset and as padding around the anchor when anchor_rect
        // is built.
        int finger_margin = getResources().getDimensionPixelSize(R.dimen.tooltips_anchor_margin);
        ImageView fingerUp = null;
        RelativeLayout.LayoutParams lp_finger = null;

        // First guess puts the finger just below the anchor's top-left; the highlight branch may
        // move it.
        if (Options.isShowFingerUp(this.options)) {
            fingerUp = new ImageView(context);
            fingerUp.setImageResource(R.drawable.ic_tv_gesture_touch);
            lp_finger = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_finger.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp_finger.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_finger.leftMargin = anchor_center[0];
            lp_finger.topMargin = anchor_center[1] + finger_margin;
        }

        // The radius is half of anchorSize because setHighLightRadius stores the diameter, e.g.
        // radius 50 gives anchorSize 100 and back to 50.
        if (Options.isShowHighLight(this.options) && Options.isHighLightAsAnchor(this.options)) {
            anchor_center = Options.getCordHighLightCenter(this.options);

            HightlightMask mask = new HightlightMask(context);
            int highLightRadius = Options.getAnchorSize(this.options) / 2;
            mask.setBackgroundColor(ContextCompat.getColor(context, R.color.tip_dialog_default_mask));
            mask.setCircle(anchor_center[0], anchor_center[1], highLightRadius);
            layerWindow.addView(mask,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (Options.isShowFingerUp(this.options)) {
                // Moves the finger left of the circle centre and three quarters of the radius
                // down, e.g. centre (300,500), radius 40 and margin 10 give (280,530).
                lp_finger.leftMargin = anchor_center[0] - finger_margin * 2;
                lp_finger.topMargin = anchor_center[1] + (int) (highLightRadius * 3.0f / 4.0f);
            }
            // Turns the centre into the top-left of the circle's bounding square so the code below
            // can treat it like cordAnchor, e.g. (300,500) with radius 40 becomes (260,460).
            anchor_center[0] = anchor_center[0] - highLightRadius;
            anchor_center[1] = anchor_center[1] - highLightRadius;
        }else if (Options.hasAnchorResource(options)) {
            ImageView anchorView = new ImageView(context);
            anchorView.setId(R.id.livechat_tooltips_anchor);

            anchorView.setImageResource(Options.getAnchorResource(options));
            anchorView.setScaleType(ImageView.ScaleType.FIT_XY);

            layerWindow.setBackgroundColor(ContextCompat.getColor(context, R.color.tip_dialog_default_mask));
            RelativeLayout.LayoutParams lp_anchorView = new RelativeLayout.LayoutParams(
                    Options.getAnchorSize(options) >= 0 ? Options.getAnchorSize(options) : RelativeLayout.LayoutParams.WRAP_CONTENT,
                    Options.getAnchorSize(options) >= 0 ? Options.getAnchorSize(options) : RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_anchorView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_anchorView.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            lp_anchorView.leftMargin = anchor_center[0];
            lp_anchorView.topMargin = anchor_center[1];

            layerWindow.addView(anchorView, lp_anchorView);
        }else{
            layerWindow.setBackgroundColor(ContextCompat.getColor(context, R.color.tip_dialog_default_mask));
        }

        // Added after the mask or anchor image so the finger draws above them.
        if (Options.isShowFingerUp(this.options)) {
            layerWindow.addView(fingerUp, lp_finger);
        }

        // anchor rect
        Rect anchor_rect = new Rect(
                anchor_center[0] - finger_margin,
                anchor_center[1] - finger_margin,
                anchor_center[0] + anchor_size + finger_margin,
                anchor_center[1] + anchor_size + finger_margin);

        // "done" Button
        AppCompatTextView tvDoneButton = new AppCompatTextView(context);
        // A null or empty custom text falls back to the standard Done string.
        tvDoneButton.setText(StringUtils.isEmpty(Options.getDoneText(this.options)) ? getString(R.string.done) : Options.getDoneText(this.options));

        tvDoneButton.setTextColor(Color.WHITE);
        tvDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.tip_dialog_done_textsize));
        RelativeLayout.LayoutParams lp_doneButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_doneButton.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_doneButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_doneButton.topMargin = doneMarginTop;
        lp_doneButton.rightMargin = doneMarginRight;
        layerWindow.addView(tvDoneButton, lp_doneButton);

        // text bubble
        View tvBubbleArrow = new View(context);
        int triangleSize = res.getDimensionPixelSize(R.dimen.bubble_triangle_size);
        tvBubbleArrow.setId(R.id.vTriangle);
        tvBubbleArrow.setBackgroundResource(R.drawable.bg_tip_bubble_triangle);
        RelativeLayout.LayoutParams lp_triangle = new RelativeLayout.LayoutParams(triangleSize, triangleSize);

        AppCompatTextView tvMessage = new AppCompatTextView(context);
        tvMessage.setPadding(res.getDimensionPixelSize(R.dimen.tooltips_description_padding_horizontal),
                res.getDimensionPixelSize(R.dimen.tooltips_description_padding_top),
                res.getDimensionPixelSize(R.dimen.tooltips_description_padding_horizontal),
                res.getDimensionPixelSize(R.dimen.tooltips_description_padding_bottom));
        // A bare float size is taken as sp.
        tvMessage.setTextSize(16);
        tvMessage.setTextColor(res.getColor(R.color.tooltips_description));
        tvMessage.setBackgroundResource(R.drawable.bg_tip_bubble_msg);
        tvMessage.setText(Options.getDescription(this.options));

        RelativeLayout.LayoutParams lp_bubble = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int width = DisplayUtils.getDisplayWidthPixels(context);
        int height = DisplayUtils.getDisplayHeightPixels(context);

        // Only ALIGN_HORIZONTAL adds rules; any other value leaves both the arrow and the message
        // at the layer's top-left.
        switch (Options.getAlignToAnchor(this.options)) {
            case ALIGN_VERTICAL:
            default:
                break;
            case ALIGN_HORIZONTAL:
                // The bubble goes on the side with more room, e.g. width 1080 and rect 250..350
                // give 250 on the left against 730 on the right, so it goes right.
                boolean leftOfAnchor = (anchor_rect.left > (width - anchor_rect.right));
                lp_triangle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Centres the arrow vertically on the anchor square.
                lp_triangle.topMargin = (anchor_size - triangleSize) / 2 + anchor_center[1];
                Log.d(TAG, "createViewFromOptions leftOfAnchor = " + leftOfAnchor);
                int tipTop, tipBottom;
                if (leftOfAnchor) {
                    tvBubbleArrow.setRotation(90);
                    lp_triangle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp_triangle.rightMargin = width - anchor_rect.left;
                    // Measuring now, limited to the free width left of the arrow, gives the
                    // wrapped height needed to centre the bubble before any layout pass.
                    tvMessage.measure(
                            View.MeasureSpec.makeMeasureSpec(anchor_rect.left - doneMarginRight - triangleSize, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    lp_bubble.addRule(RelativeLayout.LEFT_OF, R.id.vTriangle);
                    lp_bubble.rightMargin = res.getDimensionPixelSize(R.dimen.tooltips_triangle_margin);
                    // bubble top Y
                    tipTop = anchor_center[1] + (anchor_size - tvMessage.getMeasuredHeight()) / 2;
                    tipBottom = anchor_center[1] + (anchor_size + tvMessage.getMeasuredHeight()) / 2;
                } else {
                    tvBubbleArrow.setRotation(270);
                    lp_triangle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // The arrow's left edge starts at the padded anchor's right edge; the message
                    // is measured against what remains to the right.
                    lp_triangle.leftMargin = anchor_rect.right;
                    tvMessage.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                    width - lp_triangle.leftMargin - doneMarginRight - triangleSize, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    );
                    lp_bubble.addRule(RelativeLayout.RIGHT_OF, R.id.vTriangle);
                    lp_bubble.leftMargin = res.getDimensionPixelSize(R.dimen.tooltips_triangle_margin);

                    tipTop = anchor_center[1] + (anchor_size - tvMessage.getMeasuredHeight()) / 2;
                    tipBottom = anchor_center[1] + (anchor_size + tvMessage.getMeasuredHeight()) / 2;
                }

                // A centred bubble that would run past the screen bottom is pinned to the bottom
                // instead. Otherwise it keeps tipTop but is pushed down to at least doneMarginTop,
                // e.g. tipTop 20 with margin 48 gives 48.
                if (tipBottom > height) {
                    lp_bubble.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp_bubble.bottomMargin = doneMarginTop;
                } else {
                    lp_bubble.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    if (tipTop < doneMarginTop) {
                        lp_bubble.topMargin = doneMarginTop;
                    } else {
                        lp_bubble.topMargin = tipTop;
                    }
                }
                break;
        }

        // The message text is not clickable, so taps on it also reach this dismiss listener.
        layerWindow.setOnClickListener(this);
        layerWindow.addView(tvBubbleArrow, lp_triangle);
        layerWindow.addView(tvMessage, lp_bubble);
        return layerWindow;
    }

    /**
     * Any click the fragment listens for ends the tip.
     */
    @Override
    public void onClick(View v) {
        OnClickBytecodeEntrypoint.onClick(v);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (type == TIP_CUSTOM) {
            if (options != null) SharedStore.getInstance().setBoolean(Options.getKey(options), true);
        }else{
            markTipDone(type);
        }
    }

    /**
     * Both first-save types, and any unknown type, set the one shared flag; TIP_CUSTOM changes
     * nothing here.
     */
    private static void markTipDone(int tipType) {
        switch (tipType) {
            case TIP_CUSTOM:
                break;
            case TIP_FIRST_SAVE_IN_ARTICLE:
            case TIP_FIRST_SAVE_IN_STREAM:
            default:
                SharedStore.getInstance().setBoolean(KEY_HAS_SEEN_FIRST_SAVE_TIP, true);
                break;
        }

    }

    /**
     * Mirrors the argument keys so onCreateView can read the recreated state exactly as it reads
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(KEY_HIGHLIGHT_CX, highlightCenterX);
        outState.putFloat(KEY_HIGHLIGHT_CY, highlightCenterY);
        outState.putFloat(KEY_HIGHLIGHT_R, highlightRadius);
        outState.putInt(KEY_TIP_TYPE, type);
        if (this.options != null) {
            outState.putParcelable(KEY_OPTIONS, this.options);
        }
    }

    /**
     * True for the first-save types until the shared flag is set; TIP_CUSTOM returns false here
     * regardless of its own stored key.
     */
    public static boolean shouldShowTip(@TipType final int tipType) {
        switch (tipType) {
            case TIP_CUSTOM:
                break;
            case TIP_FIRST_SAVE_IN_ARTICLE:
            case TIP_FIRST_SAVE_IN_STREAM:
            default:
                return !SharedStore.getInstance().getBoolean(KEY_HAS_SEEN_FIRST_SAVE_TIP, false);
        }
        return false;
    }
    /**
     * Configuration for custom tips, built by chaining the setters, each of which returns this;
     * the static getters read the fields back. The Parcel constructor must read fields in exactly
     * the order writeToParcel writes them.
     */
    public static class Options implements Parcelable{
        private boolean showHighLight;
        private int[] cordHighLightCenter;
        private boolean ShowDescription;
        private String description;
        private String doneText;

        private boolean isHighLightAsAnchor;
        private int[] cordAnchor;
        private int alignToAnchor;
        private boolean showFingerUp;
        private boolean hasAnchorResource;
        private int anchorResource;
        private int anchorSize;
        /**
         * SharedStore key set to true when a custom tip is dismissed.
         */
        private final String key;

        /**
         * Defaults: no highlight, anchor at (0,0), horizontal alignment, no finger or anchor
         * image, and anchorSize -1 meaning unset.
         */
        public Options(String key) {
            this.key = key;
            this.showHighLight = false;
            this.cordHighLightCenter = new int[2];
            cordHighLightCenter[0] = 0;
            cordHighLightCenter[1] = 0;
            this.ShowDescription = false;
            this.description = null;
            this.isHighLightAsAnchor = false;
            this.cordAnchor = new int[2];
            cordAnchor[0] = 0;
            cordAnchor[1] = 0;
            this.alignToAnchor = ALIGN_HORIZONTAL;
            this.showFingerUp = false;
            this.doneText = null;
            this.hasAnchorResource = false;
            this.anchorSize = -1;
        }
        /**
         * Reads each field in the same order writeToParcel writes it; reordering only one side
         * would shift every later value.
         */
        public Options(Parcel in) {
            key = in.readString();
            showHighLight = in.readByte() != 0;
            cordHighLightCenter = in.createIntArray();
            ShowDescription = in.readByte() != 0;
            description = in.readString();
            isHighLightAsAnchor = in.readByte() != 0;
            cordAnchor = in.createIntArray();
            alignToAnchor = in.readInt();
            showFingerUp = in.readByte() != 0;
            hasAnchorResource = in.readByte() != 0;
            anchorResource = in.readInt();
            anchorSize = in.readInt();
            doneText = in.readString();
        }

        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        public static int getAlignToAnchor(Options options) {
            return options.alignToAnchor;
        }

        public static int getAnchorResource(Options options) {
            return options.anchorResource;
        }

        public static int getAnchorSize(Options options) {
            return options.anchorSize;
        }

        public static int[] getCordAnchor(Options options) {
            return options.cordAnchor;
        }

        public static int[] getCordHighLightCenter(Options options) {
            return options.cordHighLightCenter;
        }

        public static String getDescription(Options options) {
            return options.description;
        }

        public static String getDoneText(Options options) {
            return options.doneText;
        }

        public static boolean hasAnchorResource(Options options) {
            return options.hasAnchorResource;
        }

        public static boolean isHighLightAsAnchor(Options options) {
            return options.isHighLightAsAnchor;
        }

        public static String getKey(Options options) {
            return options.key;
        }

        public static boolean isShowFingerUp(Options options) {
            return options.showFingerUp;
        }

        public static boolean isShowHighLight(Options options) {
            return options.showHighLight;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Options setAlignToAnchor(int alignToAnchor) {
            this.alignToAnchor = alignToAnchor;
            return this;
        }

        /**
         * Setting any resource also marks hasAnchorResource, which no setter clears again.
         */
        public Options setAnchorResource(int anchorResource) {
            this.anchorResource = anchorResource;
            this.hasAnchorResource = true;
            return this;
        }

        public Options setAnchorSize(int anchorSize) {
            this.anchorSize = anchorSize;
            return this;
        }

        /**
         * Stores the caller's array itself, so later writes to it by either side are shared.
         */
        public Options setCordAnchor(int[] cordAnchor) {
            this.cordAnchor = cordAnchor;
            return this;
        }

        public Options setCordHighLightCenter(int[] cordHighLightCenter) {
            this.cordHighLightCenter = cordHighLightCenter;
            return this;
        }

        public Options setDescription(String description) {
            this.description = description;
            return this;
        }

        public Options setDoneText(String doneText) {
            this.doneText = doneText;
            return this;
        }

        public Options setHighLightAsAnchor(boolean highLightAsAnchor) {
            this.isHighLightAsAnchor = highLightAsAnchor;
            return this;
        }

        /**
         * Stored as a diameter in anchorSize, e.g. radius 40 gives 80; the fragment halves it to
         * get the radius back.
         */
        public Options setHighLightRadius(int radius) {
            this.setAnchorSize(radius * 2);
            return this;
        }

        public Options setShowDescription(boolean showDescription) {
            ShowDescription = showDescription;
            return this;
        }

        public Options setShowFingerUp(boolean showFingerUp) {
            this.showFingerUp = showFingerUp;
            return this;
        }

        public Options setShowHighLight(boolean showHighLight) {
            this.showHighLight = showHighLight;
            return this;
        }

        /**
         * Order here defines the parcel format read by Options(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeByte((byte) (showHighLight ? 1 : 0));
            dest.writeIntArray(cordHighLightCenter);
            dest.writeByte((byte) (ShowDescription ? 1 : 0));
            dest.writeString(description);
            dest.writeByte((byte) (isHighLightAsAnchor ? 1 : 0));
            dest.writeIntArray(cordAnchor);
            dest.writeInt(alignToAnchor);
            dest.writeByte((byte) (showFingerUp ? 1 : 0));
            dest.writeByte((byte) (hasAnchorResource ? 1 : 0));
            dest.writeInt(anchorResource);
            dest.writeInt(anchorSize);
            dest.writeString(doneText);
        }
    }

    /**
     * A view filled with its background colour that, on each draw, clears a circle using a CLEAR
     * transfer mode, so those pixels are erased instead of painted.
     */
    public static class HightlightMask extends View {
        private Paint hightlightPaint;
        private float cx, cy, r;

        public HightlightMask(Context context) {
            super(context);
            hightlightPaint = new Paint();
            hightlightPaint.setColor(Color.TRANSPARENT);
            hightlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = this.getWidth();
            int height = this.getHeight();
            // No drawing until layout has given the view a size.
            if (width == 0 || height == 0) {
                return;
            }
            canvas.drawCircle(cx, cy, r, hightlightPaint);
        }

        /**
         * Only stores the values and does not invalidate; here it is always called before the view
         * is added, so the first draw already uses them.
         */
        public void setCircle(float cx, float cy, float r) {
            this.cx = cx;
            this.cy = cy;
            this.r = r;
        }
    }
}
