package com.yahoo.mobile.client.android.libs.mango;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.libs.mango.dialogue.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.MissingResourceException;

/**
 * Dialog fragment configured through Builder: plain values travel in the arguments bundle, while
 * listeners and the image loader are set as fields on the instance, so only the bundle values are
 * restored after the fragment is recreated.
 */
public class Dialogue extends DialogFragment {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    @Retention(RetentionPolicy.CLASS)
    @IntDef({HORIZONTAL, VERTICAL})
    public @interface ActionButtonLayoutOrientation {
    }

    /**
     * Bundle keys shared by Builder.build, getArgsForTest and appliedCustomAttributes; renaming
     * one means changing all three places or the value silently falls back to its default.
     */
    private static final String IMAGE_URL = "image_url";
    private static final String DRAWABLE_RES = "drawable_res";
    private static final String TITLE_TEXT = "title_text_res";
    private static final String TITLE_TEXT_COLOR_RES = "title_text_color_res";
    private static final String SUBTITLE_TEXT = "subtitle_text_res";
    private static final String SUBTITLE_TEXT_COLOR_RES = "subtitle_text_color_res";
    private static final String BUTTON_GROUP_ORIENTATION = "button_group_orientation";
    private static final String POSITIVE_BUTTON_TEXT = "positive_button_text_res";
    private static final String BUTTON_POSITIVE_BUTTON_TEXT_COLOR = "button_positive_button_text_color";
    private static final String NEUTRAL_BUTTON_TEXT = "neutral_button_text_res";
    private static final String BUTTON_NEUTRAL_BUTTON_TEXT_COLOR = "button_neutral_button_text_color";
    private static final String NEGATIVE_BUTTON_TEXT = "negative_button_text_res";
    private static final String BUTTON_NEGATIVE_BUTTON_TEXT_COLOR = "button_negative_button_text_color";
    private static final String CANCELLABLE = "cancellable";
    /**
     * Listener and loader fields are assigned directly by Builder.build and are not kept in the
     * arguments, so after recreation they are null and the buttons, image loading and callbacks
     * stop working.
     */
    private GroupActionButtonClickListener mListener;
    private ImageLoader.ImageLoadingStatusListener mImageLoadingStatusListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private ImageLoader mImageLoader;
    private View.OnClickListener mOnImageClickListener;

    // Consumes every touch so that taps outside the content cannot cancel the dialog.
    private final View.OnTouchListener mTouchEater = (View view, MotionEvent event) -> true;

    private String mImageUrl;
    private Drawable mDrawable;
    private CharSequence mTitle;
    private int mTitleTextColor;
    private CharSequence mSubtitle;
    private int mSubtitleTextColor;
    /**
     * Holds LinearLayout.HORIZONTAL or VERTICAL; any other value is treated as vertical by
     * initViews.
     */
    private int mButtonGroupLayoutOrientation;
    private String mPositiveButtonText;
    private int mPositiveButtonTextColor;
    private String mNegativeButtonText;
    private int mNegativeButtonTextColor;
    private String mNeutralButtonText;
    private int mNeutralButtonTextColor;
    private boolean mCancellable;


    private ImageView mImageIv;
    private TextView mTitleTv;
    private TextView mSubtitleTv;
    private LinearLayout mTextWrap;
    private TextView mPositiveButtonTv;
    private TextView mNegativeButtonTv;
    private TextView mNeutralButtonTv;

    /**
     * Applies custom attributes provided via the arguments bundle.
     *
     * @param input contains custom attributes to use in this Dialog
     */
    private void appliedCustomAttributes(@Nullable Bundle input) {
        // A null bundle leaves every field at its Java default, including a cancellable flag of
        // false.
        if (input != null) {
            mImageUrl = input.getString(IMAGE_URL);
            // Zero is the "no drawable" marker, matching the unset Builder field, so getDrawable
            // is never asked for resource 0.
            int drawableRes = input.getInt(DRAWABLE_RES, 0);

            mDrawable = (drawableRes == 0)
                    ? null
                    : ResourcesCompat.getDrawable(getResources(), drawableRes, null);

            // Passing the current field as the default keeps a null title when the key is absent.
            mTitle = input.getCharSequence(TITLE_TEXT, mTitle);
            // The color keys always hold a real resource because build substitutes a library
            // default for 0; a bundle built some other way with a missing key would pass 0 to
            // getColor and throw.
            mTitleTextColor = ResourcesCompat.getColor(getResources(), getArguments().getInt(TITLE_TEXT_COLOR_RES), null);

            mSubtitle = input.getCharSequence(SUBTITLE_TEXT, mSubtitle);
            mSubtitleTextColor = ResourcesCompat.getColor(getResources(), input.getInt(SUBTITLE_TEXT_COLOR_RES), null);

            // Defaults to horizontal when the key is absent.
            mButtonGroupLayoutOrientation = input.getInt(BUTTON_GROUP_ORIENTATION, HORIZONTAL);

            mPositiveButtonTextColor = ResourcesCompat.getColor(getResources(),
                    input.getInt(BUTTON_POSITIVE_BUTTON_TEXT_COLOR), null);

            mNeutralButtonTextColor = ResourcesCompat.getColor(getResources(),
                    input.getInt(BUTTON_NEUTRAL_BUTTON_TEXT_COLOR), null);

            mNegativeButtonTextColor = ResourcesCompat.getColor(getResources(),
                    input.getInt(BUTTON_NEGATIVE_BUTTON_TEXT_COLOR), null);

            mPositiveButtonText = input.getString(POSITIVE_BUTTON_TEXT);
            mNeutralButtonText = input.getString(NEUTRAL_BUTTON_TEXT);
            mNegativeButtonText = input.getString(NEGATIVE_BUTTON_TEXT);
            // Defaults to cancellable when the key is absent, matching the Builder default.
            mCancellable = input.getBoolean(CANCELLABLE, true);
        }
    }

    /**
     * Initializes the views from a given root.
     *
     * @param rootView of this Dialogue
     */
    private void initViews(View rootView) {
        // The image click listener is attached even when the image stays hidden; a null listener
        // leaves the view without one.
        mImageIv = rootView.findViewById(R.id.iv_image);
        mImageIv.setOnClickListener(mOnImageClickListener);
        mTitleTv = rootView.findViewById(R.id.tv_title);
        mSubtitleTv = rootView.findViewById(R.id.tv_subtitle);
        mTextWrap = rootView.findViewById(R.id.ll_textWrap);
        ViewStub viewStub = rootView.findViewById(R.id.view_stub);
        // The stub layout must be chosen before inflate(); every orientation other than HORIZONTAL
        // gets the vertical layout.
        viewStub.setLayoutResource(mButtonGroupLayoutOrientation == HORIZONTAL
                ? R.layout.horizontal_action_buttons
                : R.layout.vertical_action_buttons);

        View inflated = viewStub.inflate();
        // Button ids are looked up in the inflated button layout, not the root. The positive and
        // negative buttons are used without null checks, so both layouts must contain them; only
        // the neutral one is checked for null later.
        mPositiveButtonTv = inflated.findViewById(R.id.dialogue_button_positive);
        mNeutralButtonTv = inflated.findViewById(R.id.dialogue_button_neutral);
        mNegativeButtonTv = inflated.findViewById(R.id.dialogue_button_negative);
    }

    /**
     * Sets up the click listener on each action button.
     */
    private void setupClickListener() {
        // Without a group listener the buttons get no click handler, so tapping them neither
        // notifies anyone nor dismisses the dialog.
        if (mListener != null) {
            mPositiveButtonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getDialog() is read at click time, so the callback receives the dialog
                    // currently showing this fragment.
                    mListener.onPositiveButtonClicked(getDialog());
                }
            });

            mNegativeButtonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onNegativeButtonClicked(getDialog());
                }
            });

            // The neutral button is optional in the button layouts, so it is checked for null
            // before use.
            if (mNeutralButtonTv != null) {
                mNeutralButtonTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onNeutralButtonClicked(getDialog());
                    }
                });
            }
        }
    }

    /**
     * Sets up the views in this dialog.
     */
    private void setupViews() {
        // TextUtils.isEmpty treats null and "" the same, so an unset title hides its view.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(mTitle);
            mTitleTv.setTextColor(mTitleTextColor);
            mTitleTv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mSubtitle)) {
            mSubtitleTv.setVisibility(View.GONE);
        } else {
            mSubtitleTv.setText(mSubtitle);
            mSubtitleTv.setTextColor(mSubtitleTextColor);
            mSubtitleTv.setVisibility(View.VISIBLE);
            // Lets link spans in a Spannable subtitle respond to taps.
            mSubtitleTv.setMovementMethod(new LinkMovementMethod());

            // With no title above it, the subtitle's layout params are replaced by zero-margin
            // WRAP_CONTENT ones so it sits flush with the top of the text block.
            if (mTitleTv.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                llParam.setMargins(0, 0, 0, 0);
                mSubtitleTv.setLayoutParams(llParam);
            }
        }

        // With no title and no subtitle, the text block keeps side and bottom padding but none at
        // the top.
        if (mTitleTv.getVisibility() == View.GONE && mSubtitleTv.getVisibility() == View.GONE) {
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_space_24);
            mTextWrap.setPadding(padding, 0, padding, padding);
        }

        if (TextUtils.isEmpty(mPositiveButtonText)) {
            mPositiveButtonTv.setVisibility(View.GONE);
        } else {
            mPositiveButtonTv.setText(mPositiveButtonText);
            mPositiveButtonTv.setTextColor(mPositiveButtonTextColor);
            mPositiveButtonTv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mNegativeButtonText)) {
            mNegativeButtonTv.setVisibility(View.GONE);
        } else {
            mNegativeButtonTv.setText(mNegativeButtonText);
            mNegativeButtonTv.setTextColor(mNegativeButtonTextColor);
            mNegativeButtonTv.setVisibility(View.VISIBLE);
        }

        // The neutral button is skipped entirely when the inflated layout has none, whatever text
        // is set.
        if (mNeutralButtonTv != null) {
            if (TextUtils.isEmpty(mNeutralButtonText)) {
                mNeutralButtonTv.setVisibility(View.GONE);
            } else {
                mNeutralButtonTv.setText(mNeutralButtonText);
                mNeutralButtonTv.setTextColor(mNeutralButtonTextColor);
                mNeutralButtonTv.setVisibility(View.VISIBLE);
            }
        }

        // A URL takes priority over a drawable when both are set. The image is never set to GONE
        // here, so its default visibility from the layout applies when neither is given.
        if (mImageLoader != null && !TextUtils.isEmpty(mImageUrl)) {
            mImageIv.setVisibility(View.VISIBLE);
            mImageLoader.loadImage(mImageUrl, mImageIv, mImageLoadingStatusListener);
        } else if (mDrawable != null) {
            mImageIv.setVisibility(View.VISIBLE);
            mImageIv.setImageDrawable(mDrawable);
        }
    }

    @VisibleForTesting
    public ImageView getImageView() {
        return mImageIv;
    }

    @VisibleForTesting
    public TextView getNegativeButtonTextView() {
        return mNegativeButtonTv;
    }

    @VisibleForTesting
    public TextView getNeutralButtonTextView() {
        return mNeutralButtonTv;
    }

    @VisibleForTesting
    public TextView getPositiveButtonTextView() {
        return mPositiveButtonTv;
    }

    /**
     * Forwards the cancel event to the listener set through the Builder.
     *
     * @param dialog that was canceled
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // super runs first, then the Builder's listener is called.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the dialog and view exist, because onCreateDialog needs
        // mCancellable and the view setup needs the other values.
        appliedCustomAttributes(getArguments());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be called before any content is added, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout draw its own shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // When not cancellable, every touch on the decor view is consumed, which blocks
            // cancel-on-outside-touch. Back-press cancel is not affected here.
            if (!mCancellable) {
                window.getDecorView().setOnTouchListener(mTouchEater);
            }
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are found first, then filled in, then given click listeners; setupClickListener
        // relies on initViews having set the button fields.
        View rootView = inflater.inflate(R.layout.mango_fragment_dialogue, container, false);
        initViews(rootView);
        setupViews();

        setupClickListener();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }


    /**
     * Button clicks are only reported to this listener; closing the dialog is left to the
     * implementation.
     */
    public interface GroupActionButtonClickListener {
        /**
         * Action button click listener for the positive button.
         *
         * @param dialog to which this button belongs.
         */
        void onPositiveButtonClicked(Dialog dialog);

        /**
         * Action button click listener for the neutral button.
         *
         * @param dialog to which this button belongs.
         */
        void onNeutralButtonClicked(Dialog dialog);

        /**
         * Action button click listener for the negative button.
         *
         * @param dialog to which this button belongs.
         */
        void onNegativeButtonClicked(Dialog dialog);
    }

    /**
     * A simple interface to enable the use of different image loaders as needed.
     */
    public interface ImageLoader {
        /**
         * @param url                     URL of the image
         * @param targetImageView         ImageView that will consume this URL once it is loaded
         * @param imageLoadingStatusListener to notify the listener of the loading status
         */
        void loadImage(String url, @NonNull ImageView targetImageView,
                @Nullable ImageLoadingStatusListener imageLoadingStatusListener);

        /**
         * A simple interface to notify how the image is being loaded.
         */
        interface ImageLoadingStatusListener {

            /**
             * The image has started to be loaded.
             */
            void onLoadStarted();

            /**
             * The image has been successfully loaded.
             *
             * @param targetImageView view for which this bitmap is intended
             * @param resourceBitmap  loaded bitmap
             */
            void onLoadComplete(ImageView targetImageView, Bitmap resourceBitmap);

            /**
             * The image has failed to load.
             *
             * @param exception thrown during the loading failure
             */
            void onLoadFailed(Exception exception);
        }
    }

    /**
     * Unset color resources (0) are replaced with library defaults in build. Per-button colors
     * override the group color, which overrides the library default.
     */
    public static final class Builder {
        private final int orientation;
        @DrawableRes
        private int drawableRes;
        private String imageUrl;
        private CharSequence title;
        private CharSequence subtitle;

        @ColorRes
        private int groupActionButtonTextColorRes;
        private boolean cancellable = true;
        @ColorRes
        private int titleTextColorRes;
        @ColorRes
        private int subtitleTextColorRes;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private GroupActionButtonClickListener groupActionButtonClickListener;
        private ImageLoader imageLoader;
        private ImageLoader.ImageLoadingStatusListener imageLoadingStatusListener;
        private View.OnClickListener onImageClickListener;
        @ColorRes
        private int positiveButtonTextColorRes;
        @ColorRes
        private int negativeButtonTextColorRes;
        @ColorRes
        private int neutralButtonTextColorRes;

        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;

        /**
         * Creates a new Builder instance with the given parameters.
         *
         * @param orientation for the group of action buttons (will display them horizontally or vertically).
         */
        public Builder(@ActionButtonLayoutOrientation int orientation) {
            this.orientation = orientation;
        }

        /**
         * Checks for any missing params to trigger an exception.
         */
        private void doParamsRequirementCheck() {
            // A URL with no loader fails at build time, before any fragment exists; a loader with
            // no URL is allowed.
            if (imageLoader == null && !TextUtils.isEmpty(imageUrl)) {
                throw new MissingResourceException("Must set the ImageLoader in order to load the given URL",
                        ImageLoader.class.getCanonicalName(), null);
            }
        }

        /**
         * Builds the final dialog with the given parameters.
         *
         * @return Dialog instance.
         */
        public Dialogue build() {
            doParamsRequirementCheck();
            Bundle args = new Bundle();
            args.putString(IMAGE_URL, imageUrl);
            args.putCharSequence(TITLE_TEXT, title);
            args.putCharSequence(SUBTITLE_TEXT, subtitle);
            args.putInt(BUTTON_GROUP_ORIENTATION, orientation);
            args.putString(POSITIVE_BUTTON_TEXT, positiveButtonText);
            args.putString(NEUTRAL_BUTTON_TEXT, neutralButtonText);
            args.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText);
            args.putBoolean(CANCELLABLE, cancellable);

            args.putInt(TITLE_TEXT_COLOR_RES,
                    titleTextColorRes == 0
                            ? R.color.mango_dialogue_default_title_text_color
                            : titleTextColorRes);
            args.putInt(SUBTITLE_TEXT_COLOR_RES,
                    subtitleTextColorRes == 0
                            ? R.color.mango_dialogue_default_subtitle_text_color
                            : subtitleTextColorRes);

            // Example: group color set to C and positive color 0 gives the positive button C,
            // while a negative color N set explicitly keeps N.
            int defaultColor = groupActionButtonTextColorRes == 0
                    ? R.color.mango_dialogue_default_action_button_text_color
                    : groupActionButtonTextColorRes;

            args.putInt(BUTTON_POSITIVE_BUTTON_TEXT_COLOR,
                    positiveButtonTextColorRes == 0
                            ? defaultColor
                            : positiveButtonTextColorRes);

            args.putInt(BUTTON_NEUTRAL_BUTTON_TEXT_COLOR,
                    neutralButtonTextColorRes == 0
                            ? defaultColor
                            : neutralButtonTextColorRes);

            args.putInt(BUTTON_NEGATIVE_BUTTON_TEXT_COLOR,
                    negativeButtonTextColorRes == 0
                            ? defaultColor
                            : negativeButtonTextColorRes);

            args.putInt(DRAWABLE_RES, drawableRes);


            // Listeners are assigned after setArguments and are not stored in the bundle.
            Dialogue dialog = new Dialogue();
            dialog.setArguments(args);
            dialog.mListener = groupActionButtonClickListener;
            dialog.mImageLoader = imageLoader;
            dialog.mImageLoadingStatusListener = imageLoadingStatusListener;
            dialog.mOnImageClickListener = onImageClickListener;
            dialog.mOnCancelListener = onCancelListener;
            dialog.mOnDismissListener = onDismissListener;
            return dialog;
        }

        @VisibleForTesting
        public Bundle getArgsForTest() {
            // Builds the same bundle as build but skips the loader check and creates no fragment;
            // both must be changed together.
            Bundle args = new Bundle();
            args.putString(IMAGE_URL, imageUrl);
            args.putCharSequence(TITLE_TEXT, title);
            args.putCharSequence(SUBTITLE_TEXT, subtitle);
            args.putInt(BUTTON_GROUP_ORIENTATION, orientation);
            args.putString(POSITIVE_BUTTON_TEXT, positiveButtonText);
            args.putString(NEUTRAL_BUTTON_TEXT, neutralButtonText);
            args.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText);
            args.putBoolean(CANCELLABLE, cancellable);

            args.putInt(TITLE_TEXT_COLOR_RES,
                    titleTextColorRes == 0
                            ? R.color.mango_dialogue_default_title_text_color
                            : titleTextColorRes);
            args.putInt(SUBTITLE_TEXT_COLOR_RES,
                    subtitleTextColorRes == 0
                            ? R.color.mango_dialogue_default_subtitle_text_color
                            : subtitleTextColorRes);

            int defaultColor = groupActionButtonTextColorRes == 0
                    ? R.color.mango_dialogue_default_action_button_text_color
                    : groupActionButtonTextColorRes;

            args.putInt(BUTTON_POSITIVE_BUTTON_TEXT_COLOR,
                    positiveButtonTextColorRes == 0
                            ? defaultColor
                            : positiveButtonTextColorRes);

            args.putInt(BUTTON_NEUTRAL_BUTTON_TEXT_COLOR,
                    neutralButtonTextColorRes == 0
                            ? defaultColor
                            : neutralButtonTextColorRes);

            args.putInt(BUTTON_NEGATIVE_BUTTON_TEXT_COLOR,
                    negativeButtonTextColorRes == 0
                            ? defaultColor
                            : negativeButtonTextColorRes);

            args.putInt(DRAWABLE_RES, drawableRes);

            return args;
        }

        /**
         * Sets the dialog's ability to be canceled.
         * <p>
         * Default = true
         *
         * @param cancellable flag to determine an outside tap cancels the dialog.
         * @return this Builder instance.
         */
        public Builder setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        /**
         * Sets this dialog's image drawable.
         *
         * @param drawableRes to the resource that will be used as an image. The image will not be
         *                    visible if not set.
         * @return this Builder instance.
         */
        public Builder setDrawableRes(@DrawableRes int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        /**
         * @param listener for the click of each individual action button.
         * @return this Builder instance.
         */
        public Builder setGroupActionButtonClickListener(
                GroupActionButtonClickListener listener) {
            this.groupActionButtonClickListener = listener;
            return this;
        }

        /**
         * Sets the text color of the action buttons.
         *
         * @param groupActionButtonTextColorRes text color of each individual action button.
         * @return this Builder instance.
         */
        public Builder setGroupActionButtonTextColorRes(@ColorRes int groupActionButtonTextColorRes) {
            this.groupActionButtonTextColorRes = groupActionButtonTextColorRes;
            return this;
        }

        /**
         * Sets the image loader implementation. This is only necessary when loading external resources.
         *
         * @param imageLoader to be used by the dialogue to load an external image.
         * @return this Builder instance.
         */
        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /**
         * Sets the loading status listener for this Dialog's image.
         *
         * @param listener to notify about the loading status of this Dialog's image.
         * @return this Builder instance.
         */
        public Builder setImageLoadingStatusListener(ImageLoader.ImageLoadingStatusListener listener) {
            imageLoadingStatusListener = listener;
            return this;
        }

        /**
         * @param imageUrl to display in the dialog.
         * @return this Builder instance.
         */
        public Builder setImageUrl(@NonNull String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Sets the text of the negative button.
         *
         * @param negativeButtonText text of the button.
         * @return this Builder instance.
         */
        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Sets the text colors of the negative button.
         *
         * @param negativeButtonTextColorRes resource of the text color of this button.
         * @return this Builder instance.
         */
        public Builder setNegativeButtonTextColorRes(@ColorRes int negativeButtonTextColorRes) {
            this.negativeButtonTextColorRes = negativeButtonTextColorRes;
            return this;
        }

        /**
         * Sets the text of the neutral button.
         *
         * @param neutralButtonText text of the neutral button.
         * @return this Builder instance.
         */
        public Builder setNeutralButtonText(String neutralButtonText) {
            this.neutralButtonText = neutralButtonText;
            return this;
        }

        /**
         * Sets the text colors of the neutral button.
         *
         * @param neutralButtonTextColorRes resource of the text color of this button.
         * @return this Builder instance.
         */
        public Builder setNeutralButtonTextColorRes(@ColorRes int neutralButtonTextColorRes) {
            this.neutralButtonTextColorRes = neutralButtonTextColorRes;
            return this;
        }

        /**
         * Listener that's invoked when this Dialog is canceled.
         * This should only be executed if the Dialog is cancellable
         *
         * @param onCancelListener to notify when this Dialog is canceled
         * @return this Builder instance.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Listener that's invoked when this Dialog is dismissed.
         *
         * @param onDismissListener to notify when this Dialog is dismissed
         */
        public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
        }

        /**
         * @param onImageClickListener to listen to clicks on the image of this Dialog.
         * @return this Builder instance.
         */
        public Builder setOnImageClickListener(
                View.OnClickListener onImageClickListener) {
            this.onImageClickListener = onImageClickListener;
            return this;
        }

        /**
         * Sets the text of the positive button.
         *
         * @param positiveButtonText text of the positive button.
         * @return this Builder instance.
         */
        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        /**
         * Sets the text color of the positive button.
         *
         * @param positiveButtonTextColorRes resource of the text color of the positive button.
         * @return this Builder instance.
         */
        public Builder setPositiveButtonTextColorRes(@ColorRes int positiveButtonTextColorRes) {
            this.positiveButtonTextColorRes = positiveButtonTextColorRes;
            return this;
        }

        /**
         * @param subtitle supports Spannable text.
         * @return this Builder instance.
         */
        @SuppressWarnings("WeakerAccess") // SDK
        public Builder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Sets the color of the subtitle text.
         *
         * @param subtitleTextColorRes to use with the text color of the subtitle.
         * @return this Builder instance.
         */
        public Builder setSubtitleTextColorRes(@ColorRes int subtitleTextColorRes) {
            this.subtitleTextColorRes = subtitleTextColorRes;
            return this;
        }

        /**
         * @param title supports Spannable text.
         * @return this Builder instance.
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the color of the title text.
         *
         * @param titleTextColorRes to use with the text color of the title.
         * @return this Builder instance.
         */
        @SuppressWarnings("WeakerAccess") // SDK method
        public Builder setTitleTextColorRes(@ColorRes int titleTextColorRes) {
            this.titleTextColorRes = titleTextColorRes;
            return this;
        }
    }
}
