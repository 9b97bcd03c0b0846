/*
 * Lays out one, two, or three and more images in a single view, fed either by Images model data or
 * by a plain URL list. Both setImages overloads copy their input and call setImagesInternal, which
 * records imageCount, switches child visibility in determineLayoutByCount and then starts loads in
 * loadImages. onMeasure reads the same imageCount to size the children. For a single image it
 * waits for oneImageRatio, which the load listener fills in before requesting another layout. With
 * Images data, the URL for each slot is chosen from that slot's layout params, so it follows the
 * sizes from the last measure pass.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.apactv.ImageSelectorKt;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.Images;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 1. 图片为3张及以上时左侧为一张大图，右侧为上下两张方形小图，总高度约为16:9比例
 * 2. 图片为2张时左右布局各占一半宽度
 * 3. 图片为1张时为动态高度，宽高比最小为3:4
 */
public class MultipleImageView extends RelativeLayout {

    /**
     * Source-only marker for int fields that hold one of the DATA_ constants below; it has no
     * runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {}

    private static final int DATA_EMPTY = -1;
    private static final int DATA_BY_IMAGE_DATA = 0;
    private static final int DATA_BY_URL_LIST = 1;

    private ImageView ivBase;
    private ImageView ivLeft;
    private ImageView ivRightTop;
    private ImageView ivRightBottom;
    private FrameLayout flRightBottom;
    private TextView tvCount;

    /**
     * Width over height of the single loaded image, at least 0.75; 0 means not yet known, and
     * onMeasure then keeps the height from the measure spec.
     */
    private float oneImageRatio;
    /**
     * Number of images last set; it is -1 until the first setImages call, and in that state
     * onMeasure uses the spec sizes unchanged.
     */
    private int imageCount = DATA_EMPTY;

    /**
     * Top padding of the bottom-right container, read from the layout in init so the three-image
     * layout can restore it after the two-image layout zeroes it.
     */
    private int flRightBottomPaddingTop = 0;

    /**
     * Share of the width taken by the big left image in the three-image layout; the right column
     * gets the remaining 0.28.
     */
    private static final float THREE_IMAGE_LEFT_RATIO = 0.72f;
    private static final float TWO_IMAGE_HEIGHT_RATIO = 1.11f;
    private AbsoluteSizeSpan moreStringSpan;

    private @DataType int dataType = DATA_EMPTY;

    private List<Image> images = new ArrayList<>();
    private List<String> imageUrlList = new ArrayList<>();

    public MultipleImageView(Context context) {
        super(context);
        init(context);
    }

    public MultipleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Counts 0 and 1 show only the base image. Count 2 shows the left image and the bottom-right
     * container with no top padding. Three or more show the left image, both right slots and the
     * count overlay.
     */
    private void determineLayoutByCount() {
        switch (imageCount) {
            case 0:
            case 1:
                ivBase.setVisibility(VISIBLE);
                ivLeft.setVisibility(GONE);
                ivRightTop.setVisibility(GONE);
                flRightBottom.setVisibility(GONE);
                tvCount.setVisibility(GONE);
                break;
            case 2:
                ivBase.setVisibility(GONE);
                ivLeft.setVisibility(VISIBLE);
                ivRightTop.setVisibility(GONE);
                flRightBottom.setVisibility(VISIBLE);
                tvCount.setVisibility(GONE);
                flRightBottom.setPadding(flRightBottom.getPaddingLeft(), 0, flRightBottom.getPaddingRight(), flRightBottom.getPaddingBottom());
                break;
            default:
                ivBase.setVisibility(GONE);
                ivLeft.setVisibility(VISIBLE);
                ivRightTop.setVisibility(VISIBLE);
                flRightBottom.setVisibility(VISIBLE);
                if (imageCount < 3) {
                    tvCount.setVisibility(GONE);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // The overlay text is the count minus two, then "+" and a line break, then the
                    // string resource in the smaller span; e.g. five images give "3+" above it.
                    builder.append(String.valueOf(imageCount - 2)).append("+\n");
                    final int start = builder.length();
                    builder.append(getContext().getString(R.string.three_view_count_text));
                    builder.setSpan(moreStringSpan, start, builder.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvCount.setText(builder);
                    tvCount.setVisibility(VISIBLE);
                }
                flRightBottom.setPadding(flRightBottom.getPaddingLeft(), flRightBottomPaddingTop, flRightBottom.getPaddingRight(), flRightBottom.getPaddingBottom());
        }
    }

    /**
     * For Images data the model picks the URL closest to the view's layout param width and height;
     * for a URL list the index is used directly. The index must lie within the list set last.
     */
    private String findBestMatch(View imageView, int index) {
        if (dataType == DATA_BY_IMAGE_DATA) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            return ImageSelectorKt.findBestMatchUrl(images.get(index), params.width, params.height);
        } else {
            return imageUrlList.get(index);
        }
    }

    private void init(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.three_view_image, this);
        ivBase = view.findViewById(R.id.iv_three_view_base);
        ivLeft = view.findViewById(R.id.iv_three_view_left);
        ivRightTop = view.findViewById(R.id.iv_three_view_righttop);
        ivRightBottom = view.findViewById(R.id.iv_three_view_rightbottom);
        flRightBottom = view.findViewById(R.id.fl_three_view_rightbottom_container);
        tvCount = view.findViewById(R.id.tv_three_view_count);

        resetVisibility();

        moreStringSpan = new AbsoluteSizeSpan(DisplayUtils.toPixels(context, 14f));
        flRightBottomPaddingTop = flRightBottom.getPaddingTop();
    }

    private void loadImages() {
        // Stops any animation left on the base image by an earlier load before the new requests
        // begin.
        Drawable drawable = ivBase.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }

        Drawable bgDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.background_level_3_color));
        // One options object is re-pointed at each target in turn, with centre cropping and a
        // solid background colour as the placeholder.
        LoadOptions loadOptions = LoadOptions.emptyOf().centerCrop().placeholder(bgDrawable);

        switch (imageCount) {
            case 0:
                // No URL is set for an empty list, so this request carries only the placeholder
                // options for the base image.
                loadOptions.setTargetView(ivBase);
                ImageLoader.loadWithOptions(loadOptions);
                break;
            case 1:
                // Cleared so that onMeasure ignores the previous image's ratio until the new
                // drawable arrives.
                oneImageRatio = 0.0f;
                // This view itself is passed, so with Images data the size hint comes from this
                // view's own layout params.
                loadOptions.setUrl(findBestMatch(this, 0));
                loadOptions.listener(new LoadOptions.OnViewLoadListener() {
                    @Override
                    public void onSuccess(@Nullable Drawable drawable) {
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            setOneImageRatio(width, height);
                            ivBase.setImageDrawable(drawable);
                            if (drawable instanceof Animatable) {
                                ((Animatable) drawable).start();
                            }
                            // Re-measures with the new ratio so the height now follows the image's
                            // shape.
                            requestLayout();
                        }
                    }

                    @Override
                    public boolean onFailed(@NotNull Exception e) {
                        return false;
                    }
                });
                loadOptions.setTargetView(ivBase);
                ImageLoader.loadWithOptions(loadOptions);
                break;
            case 2:
                loadOptions.setUrl(findBestMatch(ivLeft, 0));
                loadOptions.setTargetView(ivLeft);
                ImageLoader.loadWithOptions(loadOptions);

                // The right URL is matched against the container's params, because onMeasure sizes
                // the container rather than the image inside it.
                loadOptions.setUrl(findBestMatch(flRightBottom, 1));
                loadOptions.setTargetView(ivRightBottom);
                ImageLoader.loadWithOptions(loadOptions);
                break;
            default:
                loadOptions.setUrl(findBestMatch(ivLeft, 0));
                loadOptions.setTargetView(ivLeft);
                ImageLoader.loadWithOptions(loadOptions);

                loadOptions.setUrl(findBestMatch(ivRightTop, 1));
                loadOptions.setTargetView(ivRightTop);
                ImageLoader.loadWithOptions(loadOptions);

                // Also matched against the container, which onMeasure makes square at the right
                // column's width.
                loadOptions.setUrl(findBestMatch(flRightBottom, 2));
                loadOptions.setTargetView(ivRightBottom);
                ImageLoader.loadWithOptions(loadOptions);
                break;
        }
    }

    private void resetVisibility() {
        ivBase.setVisibility(VISIBLE);
        ivLeft.setVisibility(GONE);
        ivRightTop.setVisibility(GONE);
        flRightBottom.setVisibility(GONE);
        tvCount.setVisibility(GONE);
    }

    private void setImagesInternal(int imgCount) {
        this.imageCount = imgCount;
        determineLayoutByCount();
        loadImages();
    }

    /**
     * Keeps width over height no lower than 0.75, so tall images are capped at 3:4; e.g. 600x1000
     * gives 0.6, raised to 0.75, while 1600x900 stays at 1.78.
     */
    private void setOneImageRatio(int width, int height) {
        oneImageRatio = width / (float) height;
        if (oneImageRatio < 0.75f) {
            oneImageRatio = 0.75f;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = ivBase.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = ivBase.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For three or more images, e.g. width 1000 gives a right column of (int) 280.0 = 280 and
        // square right slots of 280. The left image is then 720 by 560, and the total height is
        // 560, about 16:9.
        if (imageCount >= 3) {
            int rightWidth = (int) (width * (1 - THREE_IMAGE_LEFT_RATIO));
            ViewGroup.LayoutParams layoutParams = ivRightTop.getLayoutParams();
            layoutParams.width = rightWidth;
            layoutParams.height = rightWidth;

            layoutParams = flRightBottom.getLayoutParams();
            layoutParams.width = rightWidth;
            layoutParams.height = rightWidth;

            layoutParams = ivLeft.getLayoutParams();
            layoutParams.width = width - rightWidth;
            height = 2 * rightWidth;
            layoutParams.height = height;

        } else if (imageCount == 2) {
            ViewGroup.LayoutParams leftParams = ivLeft.getLayoutParams();
            ViewGroup.LayoutParams rightParams = flRightBottom.getLayoutParams();
            // Each half gets width / 2 by integer division, and the height is 1.11 times that;
            // e.g. width 1000 gives 500 by 555.
            height = (int) ((width / 2) * TWO_IMAGE_HEIGHT_RATIO);
            rightParams.width = width / 2;
            leftParams.width = width / 2;
            rightParams.height = height;
            leftParams.height = height;
        } else if (imageCount == 1 && oneImageRatio > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            height = (int) (width / oneImageRatio);
            layoutParams.height = height;
        }
        // The children are measured with the sizes set above, so each image gets its share on the
        // first pass (an image loader sizes a match_parent image from that pass).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with the spec width and the height worked out above.
        setMeasuredDimension(width, height);
    }

    /**
     * The model's list is copied into this view's own list, so later changes to the model's list
     * are not seen until setImages is called again.
     */
    public void setImages(Images imagesOfItem) {
        dataType = DATA_BY_IMAGE_DATA;
        images.clear();
        images.addAll(imagesOfItem.getImageList());
        setImagesInternal(images.size());
    }

    /**
     * The same listener goes on all five children, including the bottom-right container that holds
     * the count overlay.
     */
    public void setImagesClickListener(OnClickListener listener) {
        ivBase.setOnClickListener(listener);
        ivLeft.setOnClickListener(listener);
        ivRightTop.setOnClickListener(listener);
        ivRightBottom.setOnClickListener(listener);
        flRightBottom.setOnClickListener(listener);
    }

    /**
     * A null list is ignored and the previous images stay; an empty list sets the count to 0,
     * which shows only the placeholder.
     */
    public void setImages(ArrayList<String> imageUrlList) {
        if (imageUrlList == null) {
            return;
        }
        dataType = DATA_BY_URL_LIST;
        this.imageUrlList.clear();
        this.imageUrlList.addAll(imageUrlList);
        setImagesInternal(this.imageUrlList.size());
    }

}
