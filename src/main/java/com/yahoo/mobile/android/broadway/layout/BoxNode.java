/*
 * Turns a container layout node into an Android view and gives that view its background. bindData
 * resolves the light and dark background image URIs and the corner rounding from the node's
 * attributes, using binding expressions evaluated against the data map. createNodeViewInternal
 * chooses a ViewPager, a horizontal RecyclerView or a FrameLayout (with a box-shadow frame when a
 * shadow is set) and records that choice in mViewType. setNodeViewLayoutParams and updateNodeView
 * later act on mViewType. setNodeViewBackground picks the image and tint for the current light or
 * dark theme, applies box-shadow padding and offsets, and passes a configured
 * BWImageLoader.Builder to the shared loader.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.action.RecyclerViewOnScrollListener;
import com.yahoo.mobile.android.broadway.adapter.PagerNodeAdapter;
import com.yahoo.mobile.android.broadway.adapter.RecycleNodeDividerDecorator;
import com.yahoo.mobile.android.broadway.adapter.RecyclerNodeAdapter;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.image.BWImageLoader;
import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.model.BoxShadow;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.BoxNodeStyleApplicator;
import com.yahoo.mobile.android.broadway.transformation.RoundedCornersTransformation;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BoxShadowFrameLayoutUtil;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.ImageUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * A BoxNode is analogous to a web div. It can have Style, Inline Style, On_Click Action, and it can
 * have children.
 */
@Keep
public class BoxNode extends LogicalNode {

    /**
     * Handles data URIs such as "data:image/png;base64,<payload>": the string is split on commas
     * and only the second piece is Base64-decoded, so anything after a further comma is dropped.
     * This method always returns a builder, though BitmapFactory gives a null bitmap for bytes it
     * cannot decode.
     */
    private BWImageLoader.Builder configureBitmapImageBuilder(View view, String bgImgUrl) {
        BWImageLoader.Builder builder = new BWImageLoader.Builder();
        String[] imgBase64String = bgImgUrl.split(",");
        byte[] imgBytes = Base64.decode(imgBase64String[1], Base64.DEFAULT);
        builder.bitmap(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length))
                .scaleType(getImageScaleType())
                .into(view);
        return builder;
    }

    private BWImageLoader.Builder configureDrawableSchemeImageBuilder(View view, String bgImgUrl) {
        BWImageLoader.Builder builder = null;
        int resourceId = Integer.parseInt(bgImgUrl.substring(11));
        if (resourceId != 0) {
            builder = new BWImageLoader.Builder();
            builder.resId(resourceId)
                    .scaleType(getImageScaleType())
                    .into(view);
        } else {
            BroadwayLog.e("Drawable resource not found: " + bgImgUrl, new MissingResourceException("Drawable resource not found: " + bgImgUrl, TAG, bgImgUrl));
        }
        return builder;
    }

    private BWImageLoader.Builder configureResourceSchemeImageBuilder(View view, String bgImgUrl) {
        BWImageLoader.Builder builder = null;
        int resourceId = ImageUtils.getResourceIdFromUri(bgImgUrl, view.getContext());
        if (resourceId != 0) {
            builder = new BWImageLoader.Builder();
            builder.resId(resourceId)
                    .scaleType(getImageScaleType())
                    .into(view);
        } else {
            BroadwayLog.e("Drawable resource not found: " + bgImgUrl, new MissingResourceException("Drawable resource not found: " + bgImgUrl, TAG, bgImgUrl));
        }
        return builder;
    }

    /**
     * Only the remote-URL path passes the node size, alpha, gradient and corner data to the
     * loader. The corner radius is stored in dp by setBackgroundCornerAttributes and is converted
     * to rounded pixels here.
     */
    private BWImageLoader.Builder configureUrlImageBuilder(@NonNull View view, @NonNull String url) {
        final BWImageLoader.Builder builder = new BWImageLoader.Builder();
        final int cornersRadius = Math.round(DisplayUtils.convertDpToPixel(mBackgroundCornerRadius));
        builder.url(url)
                .scaleType(getImageScaleType())
                .width(getNodeWidth())
                .height(getNodeHeight())
                .translucentAlpha(getTranslucentAlpha())
                .radius(cornersRadius)
                .bgGradient(getBgGradient())
                .cornerType(getBackgroundCornerType())
                .into(view);
        return builder;
    }

    /**
     * The raw attribute is evaluated as a binding expression against data, so a bound value
     * replaces the template text. A missing attribute, or an expression that evaluates to null,
     * returns null and leaves no image.
     */
    private String extractBackgroundImageUri(@NonNull final Map<String, Object> data,
                                             @NonNull final String key) {
        final Object backgroundImageObject = mAttributes.get(key);
        if (backgroundImageObject != null) {
            final Object backgroundImageObj =
                    BindUtils.evaluateExpressionString(backgroundImageObject.toString(), data);
            if (backgroundImageObj != null) {
                return backgroundImageObj.toString();
            }
        }
        return null;
    }

    /**
     * Set by createNodeViewInternal. It decides how updateNodeView refreshes children and whether
     * setNodeViewLayoutParams applies node padding.
     */
    enum ViewType {
        FRAME_CONTAINER,
        SCROLL_CONTAINER,
        PAGER_CONTAINER
    }

    /**
     * "fitCenter" and "circleCrop" select those modes. An empty value, "centerCrop" or any
     * unrecognised string keeps CENTER_CROP.
     */
    @NonNull
    private BWImageLoader.ScaleType getImageScaleType() {
        BWImageLoader.ScaleType scaleType = BWImageLoader.ScaleType.CENTER_CROP;

        if (!TextUtils.isEmpty(mBackgroundImageScaleType)) {
            if (FIT_CENTER.equals(mBackgroundImageScaleType)) {
                scaleType = BWImageLoader.ScaleType.FIT_CENTER;
            } else if (CIRCLE_CROP.equals(mBackgroundImageScaleType)) {
                scaleType = BWImageLoader.ScaleType.CIRCLE_CROP;
            }
        }

        return scaleType;
    }

    /**
     * Gets the padded/styled width in pixels
     */
    private int getNodeWidth() {
        return Math.round(DisplayUtils.convertDpToPixel(this.getLayoutWidth()));
    }

    /**
     * Gets the padded/styled height in pixels
     */
    private int getNodeHeight() {
        return Math.round(DisplayUtils.convertDpToPixel(this.getLayoutHeight()));
    }

    /**
     * Each corner maps to its own border-radius attribute, and any other corner type uses NONE's
     * name as the key. A missing, null-evaluating or non-numeric value gives 0, which
     * setBackgroundCornerAttributes treats as no rounding. For example, "12" gives 12f.
     */
    private float getRadius(final Map<String, Object> data,
                            final RoundedCornersTransformation.CornerType cornerType) {

        final String attrKey;

        switch (cornerType) {
            case TOP_LEFT:
                attrKey = BORDER_TOP_LEFT_RADIUS;
                break;
            case TOP_RIGHT:
                attrKey = BORDER_TOP_RIGHT_RADIUS;
                break;
            case BOTTOM_LEFT:
                attrKey = BORDER_BOTTOM_LEFT_RADIUS;
                break;
            case BOTTOM_RIGHT:
                attrKey = BORDER_BOTTOM_RIGHT_RADIUS;
                break;
            default:
                attrKey = BORDER_RADIUS_NONE;
        }

        if (mAttributes.containsKey(attrKey) && mAttributes.get(attrKey) != null) {
            final Object radius = BindUtils.evaluateExpressionString(mAttributes.get(attrKey).toString(), data);
            if (radius != null) {
                try {
                    return Float.parseFloat(radius.toString());
                } catch (NumberFormatException nfe) {
                    BroadwayLog.d(TAG, "Error parsing border radius : " + nfe.toString());
                }
            }
        }

        return 0;
    }

    /**
     * True when a shadow and a background image are set but the node has no children.
     * createNodeViewInternal then uses a plain FrameLayout rather than the shadow frame.
     */
    private boolean isBgImageWithBoxShadowHasUnexpectedLayoutFormat() {
        return mBoxShadow != null
                && !TextUtils.isEmpty(mBackgroundImageUri)
                && getChildCount() == 0;
    }

    /**
     * The && order checks in isParentNodeHasBoxShadow that the parent is a BoxNode before
     * relocateCurrentAndChildNodes casts it.
     */
    private boolean isCurrentNodeNeedsRelocation() {
        return isParentNodeHasBoxShadow()
                && isParentNodeHasOnlyOneChildWithBgImage();
    }

    /**
     * Parent-side test. When it holds, setPaddingsForBoxShadow skips the padding, and the child
     * moves itself instead in relocateCurrentAndChildNodes.
     */
    private boolean isOnlyOneChildWithBgImage() {
        return getChildCount() == 1
                && getChildAt(0) instanceof BoxNode
                && !TextUtils.isEmpty(((BoxNode) getChildAt(0)).mBackgroundImageUri);
    }

    /**
     * Requires the parent to be a BoxNode whose box shadow is non-null.
     */
    private boolean isParentNodeHasBoxShadow() {
        return getParent() != null
                && getParent() instanceof BoxNode
                && ((BoxNode) getParent()).getBoxShadow() != null;
    }

    /**
     * The child count is read from the parent node. The background image checked is this node's
     * own.
     */
    private boolean isParentNodeHasOnlyOneChildWithBgImage() {
        return getParent() != null
                && getParent().getChildCount() == 1
                && !TextUtils.isEmpty(mBackgroundImageUri);
    }

    /**
     * The offsets are relative to the current position, so each call shifts the views again.
     * First, a sole image child of a shadowed parent moves right and down by the parent's left and
     * top shadow padding. Second, a shadowed node moves its non-BoxNode children back: with
     * padding left 6 and top 4, a child at (20,10) goes to (14,6).
     */
    private void relocateCurrentAndChildNodes() {
        if (isCurrentNodeNeedsRelocation()
                && getParent() != null) {
            final RectF boxShadowPadding = BoxShadowFrameLayoutUtil.getBoxShadowPadding(((BoxNode) getParent()).getBoxShadow());
            getNodeView().setX(getNodeView().getX() + boxShadowPadding.left);
            getNodeView().setY(getNodeView().getY() + boxShadowPadding.top);
        }

        if (mBoxShadow != null) {
            final RectF boxShadowPadding = BoxShadowFrameLayoutUtil.getBoxShadowPadding(mBoxShadow);
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i).getNodeView();
                if (!(getChildAt(i) instanceof BoxNode)) {
                    view.setX(view.getX() - boxShadowPadding.left);
                    view.setY(view.getY() - boxShadowPadding.top);
                }
            }
        }
    }

    private void setBackgroundAttributes(@NonNull final Map<String, Object> data,
                                         @NonNull final String backgroundAttrName) {
        // Nothing changes when the key is absent. Corners and scale type are read on both the
        // light and the dark pass, so the dark pass recomputes the same values.
        if (mAttributes.containsKey(backgroundAttrName)) {
            setBackgroundCornerAttributes(data);
            mBackgroundImageScaleType = (String) mAttributes.get(BACKGROUND_IMAGE_SCALE_TYPE);

            switch (backgroundAttrName) {
                case BACKGROUND_IMAGE_KEY:
                    mBackgroundImageUri = extractBackgroundImageUri(data, BACKGROUND_IMAGE_KEY);
                    break;
                case DARK_BACKGROUND_IMAGE_KEY:
                    mDarkBackgroundImageUri = extractBackgroundImageUri(data, DARK_BACKGROUND_IMAGE_KEY);
                    break;
            }
        }
    }

    /**
     * Rounding comes only from matching non-zero pairs. Equal top corners give TOP, and equal
     * bottom corners give BOTTOM, or ALL when TOP is already set. The bottom value then replaces
     * the radius, so top 8/8 with bottom 4/4 gives ALL with radius 4, while top 8/6 rounds no top
     * corners.
     */
    private void setBackgroundCornerAttributes(final Map<String, Object> data) {

        final float topLeftRadius = getRadius(data, RoundedCornersTransformation.CornerType.TOP_LEFT);
        final float topRightRadius = getRadius(data, RoundedCornersTransformation.CornerType.TOP_RIGHT);
        final float bottomLeftRadius = getRadius(data, RoundedCornersTransformation.CornerType.BOTTOM_LEFT);
        final float bottomRightRadius = getRadius(data, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT);

        // Reset on every call so that a rebind with fewer radii does not keep the old rounding.
        mBackgroundCornerRadius = 0f;
        mBackgroundCornerType = RoundedCornersTransformation.CornerType.NONE;

        if (topLeftRadius != 0 && topLeftRadius == topRightRadius) {
            mBackgroundCornerType = RoundedCornersTransformation.CornerType.TOP;
            mBackgroundCornerRadius = topLeftRadius;
        }

        if (bottomLeftRadius != 0 && bottomLeftRadius == bottomRightRadius) {
            mBackgroundCornerType = mBackgroundCornerType == RoundedCornersTransformation.CornerType.TOP
                    ? RoundedCornersTransformation.CornerType.ALL : RoundedCornersTransformation.CornerType.BOTTOM;

            mBackgroundCornerRadius = bottomLeftRadius;
        }
    }

    /**
     * Padding and relocation run even when no image URI is set. The image scheme is chosen by URI
     * prefix, and a null builder (resource not found) skips both tinting and loading.
     */
    private void setNodeViewBackgroundByTheme(@NonNull View view,
                                              @NonNull NodeBackground nodeBackground,
                                              @Nullable final String backgroundImageUri,
                                              @Nullable final BwColor backgroundImageColor) {
        setPaddingsForBoxShadow();
        relocateCurrentAndChildNodes();
        if (!TextUtils.isEmpty(backgroundImageUri)) {
            BWImageLoader.Builder builder = null;
            BWImageLoader imgLoader = BWImageLoader.getInstance();

            if (backgroundImageUri.startsWith("res:///")) {
                // Resource based backgrounds are loaded without animations and transitions.
                nodeBackground.setBackgroundAnimationDisabled(true);
                builder = configureResourceSchemeImageBuilder(view, backgroundImageUri);
            } else if (backgroundImageUri.startsWith("drawable://")) {
                // The drawable is resolved from the resource id written in the uri.
                builder = configureDrawableSchemeImageBuilder(view, backgroundImageUri);
            } else if (backgroundImageUri.startsWith("data:image/")) {
                // Inline Base64 images are decoded here on the calling thread.
                builder = configureBitmapImageBuilder(view, backgroundImageUri);
            } else {
                // Any other value is treated as a URL. This is the only path that passes size,
                // radius, gradient and alpha to the loader.
                builder = configureUrlImageBuilder(view, backgroundImageUri);
            }

            if (backgroundImageColor != null && builder != null) {
                builder.imageColor(backgroundImageColor.getColor());
            }

            if (builder != null) {
                imgLoader.loadImage(builder);
            }

        }
    }

    /**
     * The shadow padding goes on this node's own view unless its only child carries a background
     * image. The int casts truncate, so 3.7 becomes 3.
     */
    private void setPaddingsForBoxShadow() {
        if (mBoxShadow != null && !isOnlyOneChildWithBgImage()) {
            RectF boxShadowPadding = BoxShadowFrameLayoutUtil.getBoxShadowPadding(mBoxShadow);
            getNodeView().setPadding((int) boxShadowPadding.left, (int) boxShadowPadding.top,
                    (int) boxShadowPadding.right, (int) boxShadowPadding.bottom);
        }
    }

    @Override
    public void addLogItems(StringBuilder sb) {
        super.addLogItems(sb);
        if (!TextUtils.isEmpty(mBackgroundImageUri)) {
            sb.append(" - bgUri: ");
            sb.append(mBackgroundImageUri);
        }

        if (mBoxShadow != null) {
            sb.append(" - boxShadow: ");
            sb.append(mBoxShadow.toString());
        }

        if (!TextUtils.isEmpty(mBackgroundSize)) {
            sb.append(" - bgSize: ");
            sb.append(mBackgroundSize);
        }

        if (!TextUtils.isEmpty(mOverFlowX)) {
            sb.append(" - overFlowX: ");
            sb.append(mOverFlowX);
        }

        if (mInlineStyleSheet != null) {
            // Integer.MIN_VALUE marks an unset flex, so that value is left out of the log.
            if (mInlineStyleSheet.getFlex() != Integer.MIN_VALUE) {
                sb.append(" - flex: ");
                sb.append(mInlineStyleSheet.getFlex());
            }

            if (mInlineStyleSheet.getAlignItems() != null) {
                sb.append(" - alignItems: ");
                sb.append(mInlineStyleSheet.getAlignItems().name());
            }

            if (mInlineStyleSheet.getJustifyContent() != null) {
                sb.append(" - justifyContent: ");
                sb.append(mInlineStyleSheet.getJustifyContent().name());
            }
        }

    }

    @Override
    public void addNode(Node node) {
        super.addNode(node);
    }

    /**
     * Only frame containers attach child views directly, because scroll and pager containers show
     * children through adapters over mRenderedChildren. Each child's createNodeView result is
     * appended in child order.
     */
    public void addNodeViewChildren(Context context, View view) {
        if (!(mViewType == ViewType.FRAME_CONTAINER)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        int numOfChildren = getChildCount();
        for (int i = 0; i < numOfChildren; i++) {
            Node childNode = getChildAt(i);
            viewGroup.addView(childNode.createNodeView(context));
        }
    }

    @Override
    public void applyInlineStyles() {
        // Apply inline styles
        if (mInlineStyleSheet != null) {
            mBoxNodeStyleApplicator.applyStyles(this, mInlineStyleSheet);
        }
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        mBoxNodeStyleApplicator.applyStyles(this, styleSheet);
    }

    /**
     * The data is remapped for this node's template before the base bind, and both background
     * passes use the remapped map. When there are no attributes, the method returns early and
     * keeps any URIs from an earlier bind.
     */
    @Override
    public void bindData(@Nullable final Map<String, Object> data,
                         @NonNull final BroadwayLayoutMap layoutMap) {
        final Map<String, Object> noteSpecificData = getDataMapAfterTemplateRemapping(data);
        super.bindData(noteSpecificData, layoutMap);
        if (mAttributes == null || mAttributes.size() == 0) {
            return;
        }

        setBackgroundAttributes(noteSpecificData, BACKGROUND_IMAGE_KEY);
        setBackgroundAttributes(noteSpecificData, DARK_BACKGROUND_IMAGE_KEY);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected View createNodeViewInternal(Context context) {
        // Paging wins over overflow scrolling, and the FrameLayout is the fallback.
        if (childHasPagingEnabled) {
            mViewType = ViewType.PAGER_CONTAINER;
            PagerNodeAdapter pagerNodeAdapter = new PagerNodeAdapter(mRenderedChildren);
            ViewPager viewPager = new ViewPager(context);
            viewPager.setAdapter(pagerNodeAdapter);
            // Only an index that is positive and within range changes the page. For example, index
            // 3 with 3 pages is ignored, and 0 already shows the first page.
            if (this.landingPageIndex > 0 && this.landingPageIndex < pagerNodeAdapter.getCount()) {
                viewPager.setCurrentItem(landingPageIndex);
            }
            return viewPager;
        } else if (!TextUtils.isEmpty(mOverFlowX) && (mOverFlowX.equals(OVERFLOW_AUTO) || mOverFlowX
                .equals(OVERFLOW_SCROLL))) {
            // Scrollable lists are supported by RecyclerView
            mViewType = ViewType.SCROLL_CONTAINER;
            RecyclerView scrollableContainer = new RecyclerView(context);
            scrollableContainer.setHasFixedSize(true);
            scrollableContainer.setHorizontalScrollBarEnabled(true);
            // The list scrolls horizontally, not reversed.
            scrollableContainer.setLayoutManager(new LinearLayoutManager(context,
                    RecyclerView.HORIZONTAL, false));
            scrollableContainer.setAdapter(new RecyclerNodeAdapter(mRenderedChildren));
            // The decorator is kept in a field so updateNodeView can give it the new child list.
            mDecorator = new RecycleNodeDividerDecorator(mRenderedChildren);
            scrollableContainer.addItemDecoration(mDecorator);
            scrollableContainer.addOnScrollListener(new RecyclerViewOnScrollListener(this));
            return scrollableContainer;
        } else {
            mViewType = ViewType.FRAME_CONTAINER;
            final FrameLayout frameLayout;

            if (mBoxShadow != null && !isBgImageWithBoxShadowHasUnexpectedLayoutFormat()) {
                // A node with no border radius gets a shadow with square corners (radius 0).
                float borderRadius = getBorderRadius() == null ? 0f : getBorderRadius().getRadiusValue();
                frameLayout = new BoxShadowFrameLayout(context, mBoxShadow, borderRadius);
            } else {
                frameLayout = new FrameLayout(context);
            }

            addPressOverlay(frameLayout);
            addNodeViewChildren(context, frameLayout);
            return frameLayout;
        }
    }

    /**
     * Only nodes with an mUrl get the pressed overlay, drawn as the frame's foreground drawable.
     */
    private void addPressOverlay(FrameLayout frameLayout) {
        // The box nodes that are fillers get no pressed overlay
        if (mUrl != null && !mUrl.toString().startsWith("action://app/sa_fill")) {
            frameLayout.setForeground(
                    ContextCompat.getDrawable(frameLayout.getContext(), R.drawable.bw_pressed_overlay));
        }
    }

    @Nullable
    public RoundedCornersTransformation.CornerType getBackgroundCornerType() {
        return mBackgroundCornerType;
    }

    public BwColor getBackgroundImageColor() {
        return mBackgroundImageColor;
    }

    public Gradient getBgGradient() {
        return mBgGradient;
    }

    public BoxShadow getBoxShadow() {
        return mBoxShadow;
    }

    public BwColor getDarkBackgroundImageColor() {
        return mDarkBackgroundImageColor;
    }

    @Override
    public List<Node> getRenderedNodes() {
        // A box renders as itself, in a one-element list.
        return Collections.<Node>singletonList(this);
    }

    public float getTranslucentAlpha() {
        return mTranslucentAlpha;
    }

    @Override
    public void setBackgroundGradient(final Gradient bgGradient) {
        this.mBgGradient = bgGradient;
    }

    public void setBackgroundImageColor(final BwColor backgroundImageColor) {
        this.mBackgroundImageColor = backgroundImageColor;
    }

    public void setBackgroundSize(String backgroundSize) {
        this.mBackgroundSize = backgroundSize;
    }

    public void setBoxShadow(BoxShadow boxShadow) {
        this.mBoxShadow = boxShadow;
    }

    public void setDarkBackgroundImageColor(BwColor darkBackgroundImageColor) {
        this.mDarkBackgroundImageColor = darkBackgroundImageColor;
    }

    /**
     * The background drawable and placeholder colour are set before the size check, so a
     * zero-sized node still gets them. A zero size returns before shadow padding, relocation and
     * image loading.
     */
    @Override
    protected void setNodeViewBackground(@NonNull View nodeView) {
        setNodeBackgroundAttributes(nodeView.getContext());
        NodeBackground nodeBackground = getNodeBackground();
        if (mPlaceHolderColor != null) {
            nodeBackground.setPlaceHolderColor(mPlaceHolderColor.getColor());
        }
        nodeView.setBackground(nodeBackground);

        // The size comes from the computed layout, so it is zero until layout has run.
        if (getNodeHeight() == 0 || getNodeWidth() == 0) {
            BroadwayLog.w(TAG, "height and width can not be zero.");
            return;
        }

        // In dark mode, a dark image is loaded untinted. Without one, the light image is used with
        // the dark tint when set, otherwise with the light tint.
        if (DisplayUtils.isSystemInDarkMode(nodeView.getContext())) {
            if (mDarkBackgroundImageUri != null) {
                setNodeViewBackgroundByTheme(nodeView, nodeBackground, mDarkBackgroundImageUri, null);
            } else if (mDarkBackgroundImageColor != null) {
                setNodeViewBackgroundByTheme(nodeView, nodeBackground, mBackgroundImageUri, mDarkBackgroundImageColor);
            } else {
                setNodeViewBackgroundByTheme(nodeView, nodeBackground, mBackgroundImageUri, mBackgroundImageColor);
            }
        } else {
            setNodeViewBackgroundByTheme(nodeView, nodeBackground, mBackgroundImageUri, mBackgroundImageColor);
        }
    }

    @Override
    protected void setNodeViewLayoutParams(View nodeView) {
        super.setNodeViewLayoutParams(nodeView);
        // Only scroll and pager containers receive the node's padding in pixels here.
        if (mViewType == ViewType.SCROLL_CONTAINER || mViewType == ViewType.PAGER_CONTAINER) {
            // Scroll container has a predefined dimension
            Rect padding = DisplayUtils.getNodePaddingPixels(this);
            nodeView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    public void setOverFlowX(String overFlowX) {
        this.mOverFlowX = overFlowX;
    }

    public void setPlaceHolder(BwColor color) {
        this.mPlaceHolderColor = color;
    }

    public void setTranslucentAlpha(final float translucentAlpha) {
        this.mTranslucentAlpha = translucentAlpha;
    }

    @Override
    public void storeRemappingData(Map<String, Object> contextDataMap) {
        // Each actual child is stored through its own singleton list, in child order.
        final int childCount = getActualChildCount();
        for(int idx=0; idx< childCount; ++idx) {
            final Node node = getActualChildAt(idx);
            BindUtils.storeRemappingData(Collections.singletonList(node), contextDataMap);
        }
    }

    /**
     * Children refresh their own views first. The box then reconciles its container according to
     * the mViewType chosen when the view was created, and returns if no view has been created yet.
     */
    @Override
    public void updateNodeView() {
        super.updateNodeView();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            Node childNode = getChildAt(i);
            childNode.updateNodeView();
        }

        ViewGroup viewGroup = (ViewGroup) getNodeView();

        if (viewGroup == null) {
            return;
        }

        if (mViewType == ViewType.FRAME_CONTAINER) {
            // A changed child count rebuilds every child view. With equal counts, only positions
            // whose attached view is not the child's current view are recreated in place.
            if (count != viewGroup.getChildCount()) {
                // Do a complete replacement if different number of children
                BroadwayLog.d(TAG, "Replaced all child views");
                viewGroup.removeAllViews();
                addNodeViewChildren(viewGroup.getContext(), viewGroup);
            } else {
                Context context = viewGroup.getContext();
                for (int i = 0; i < count; i++) {
                    Node childNode = getChildAt(i);
                    if (viewGroup.getChildAt(i) != childNode.getNodeView()) {
                        // the view is different, replace right view
                        viewGroup.removeViewAt(i);
                        viewGroup.addView(childNode.createNodeView(context), i);
                    }
                }
            }
        } else if (mViewType == ViewType.SCROLL_CONTAINER) {
            // The adapter and the decorator receive the same new list. mDecorator is set only for
            // scroll containers, in createNodeViewInternal.
            RecyclerView rv = (RecyclerView) viewGroup;
            RecyclerNodeAdapter adapter = ((RecyclerNodeAdapter) rv.getAdapter());
            adapter.setNodeList(mRenderedChildren);
            mDecorator.setNodeList(mRenderedChildren);
            adapter.notifyDataSetChanged();
            rv.invalidateItemDecorations();
        } else if (mViewType == ViewType.PAGER_CONTAINER) {
            ViewPager viewPager = (ViewPager) viewGroup;
            PagerNodeAdapter adapter = ((PagerNodeAdapter) viewPager.getAdapter());
            adapter.setNodeList(mRenderedChildren);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BoxNode deepCopy() {
        return new BoxNode(this);
    }

    public BoxNode() {
    }

    /**
     * A null source returns after the base copy. Children are deep-copied and appended in their
     * original order. Of the fields declared in this class, only mTranslucentAlpha is assigned by
     * this constructor.
     */
    public BoxNode(BoxNode src) {
        super(src);
        if (src == null) {
            return;
        }

        int insertPos = 0;
        for (CSSNode child: src.mChildren) {
            addChildAt(((Node) child).deepCopy(), insertPos++);
        }

        mTranslucentAlpha = src.mTranslucentAlpha;
    }

    /**
     * The same applicator handles both the inline and the shared style sheets.
     */
    protected IStyleApplicator mBoxNodeStyleApplicator = new BoxNodeStyleApplicator();

    // Background
    private String mBackgroundImageUri;
    /**
     * Tint used with the light image. In dark mode it is also used when neither a dark image nor a
     * dark tint is set.
     */
    private BwColor mBackgroundImageColor;
    private String mDarkBackgroundImageUri;
    private BwColor mDarkBackgroundImageColor;
    /**
     * The raw scale-type string, read during binding and mapped by getImageScaleType.
     */
    private String mBackgroundImageScaleType;
    /**
     * Stored in dp and converted to pixels only in configureUrlImageBuilder.
     */
    private float mBackgroundCornerRadius;
    /**
     * Null until setBackgroundCornerAttributes first runs, which is why its getter is nullable.
     */
    private RoundedCornersTransformation.CornerType mBackgroundCornerType;
    private String mOverFlowX;
    /**
     * Assigned only when a scroll container is created.
     */
    private RecycleNodeDividerDecorator mDecorator;
    /**
     * Overwritten each time createNodeViewInternal runs.
     */
    private ViewType mViewType = ViewType.FRAME_CONTAINER;
    private Gradient mBgGradient;
    private BwColor mPlaceHolderColor;
    private BoxShadow mBoxShadow;

    // attributes
    private float mTranslucentAlpha;

    private String mBackgroundSize;

    private static final String TAG = "BoxNode";

    private static final String BACKGROUND_IMAGE_KEY = "backgroundImage";
    private static final String DARK_BACKGROUND_IMAGE_KEY = "darkBackgroundImage";
    private static final String BACKGROUND_IMAGE_SCALE_TYPE = "backgroundImageScaleType";
    private static final String BACKGROUND_SIZE_CONTAIN = "contain";
    private static final String FIT_CENTER = "fitCenter";
    private static final String CENTER_CROP = "centerCrop";
    private static final String CIRCLE_CROP = "circleCrop";
    private static final String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";
    private static final String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";
    private static final String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";
    private static final String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";
    private static final String OVERFLOW_AUTO = "auto";
    private static final String OVERFLOW_SCROLL = "scroll";

    /**
     * Key looked up for any corner type that is not one of the four explicit corners.
     */
    private static final String BORDER_RADIUS_NONE = RoundedCornersTransformation.CornerType.NONE.toString();
}
