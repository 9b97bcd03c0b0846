/*
 * Builds an image grid from a list of image maps in the data. bindData evaluates the "images"
 * attribute against the data map and turns each map into a BWImage. During layout the measure
 * function clamps the width, has ImageGridEngine split the images into rows, sums the row heights
 * and margins into the node height and stores the rows. populateNodeView then fills the vertical
 * container with one horizontal row layout per row and one image view per image, sized from the
 * engine's calculated dimensions, and loads each URL. A tap logs an analytics event and opens
 * LightBoxActivity at that image's index, so bindData and measuring must precede view population.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.MeasureOutput;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.image.BWImageLoader;
import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.LinkParams;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.ImageGridLastRow;
import com.yahoo.mobile.android.broadway.model.ImageRow;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.ImageGridStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.ImageGridEngine;
import com.yahoo.mobile.android.broadway.views.OverlayImageView;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageGridNode extends Node {
	private static final String LIGHTBOX = "lightbox";
	/**
	 * Attribute name whose value is the expression locating the image list.
	 */
	private static final String IMAGE_DATA_KEY = "images";
	/**
	 * Static, so one applicator is shared by every instance.
	 */
	protected static IStyleApplicator mImageGridStyleApplicator = new ImageGridStyleApplicator();

	// Default height of each row in the grid.
	private float mRowHeight;
	// Space between the images of a row and between rows, in dp.
	private float mCellMargin;
	// maxRows specifies the maximum number of rows that will be displayed in the image grid.
	private int maxRows = Integer.MAX_VALUE;
	// The display config of the last row.
	private ImageGridLastRow mLastRow = ImageGridLastRow.HIDE;

	// An array of BWImage's that are sent to lightbox.
	private ArrayList<BWImage> mImageList = new ArrayList<>();
	// A list of rows computed by ImageGridEngine.
	private List<ImageRow> mImageGridRows;
	// Expression locating the images data in the data map.
	private String mImageDataKey;

	/**
	 * Reads the running index that populateNodeView stored in the view tag; the click is logged
	 * for any index, but the lightbox opens only for non-negative ones.
	 */
	private final View.OnClickListener mImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
			int imagePosition = (int)v.getTag(R.id.image_position_tag);

			BWAnalytics analytics = getAnalytics();
			analytics.logImageClicked(imagePosition, ImageGridNode.this, new PageParams(), new LinkParams());

			if (imagePosition >= 0) {
				launchLightBox(v.getContext(), imagePosition);
			}
		}
	};

	public ImageGridNode() {
		init();
	}

	/**
	 * Copies configuration only; the image list and computed rows start empty, so the copy needs
	 * its own bindData and measure. init must run here too because the measure function is an
	 * inner class bound to the node that creates it.
	 */
	public ImageGridNode(ImageGridNode node) {
		super(node);
		init();
		this.mRowHeight = node.mRowHeight;
		this.mCellMargin = node.mCellMargin;
		this.maxRows= node.maxRows;
		this.mLastRow = node.mLastRow;
		this.mImageDataKey = node.mImageDataKey;
	}

	@Override
	public ImageGridNode deepCopy() {
		return new ImageGridNode(this);
	}

	private void init() {
		setMeasureFunction(new ImageGridMeasureFunction());
	}

	@Override
	protected View createNodeViewInternal(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	public BWAnalytics getAnalytics() {
		return BroadwaySdk.sComponent.analytics();
	}

	public float getCellMargin() {
		return mCellMargin;
	}

	public String getImageDataKey() {
		return mImageDataKey;
	}

	protected BWImageLoader getImageLoader() {
		return BWImageLoader.getInstance();
	}
	
	public ImageGridLastRow getLastRow() {
		return mLastRow;
	}

	public int getMaxRows() {
		return maxRows;
	}

	protected ColorDrawable getPlaceHolderDrawable(Context context) {
		return new ColorDrawable(context.getResources().getColor(R.color.bw_imagegrid_placeholder_color));
	}

	public float getRowHeight() {
		return mRowHeight;
	}

	/**
	 * Performs the process of measuring the image grid children (the image views)
	 */
	protected class ImageGridMeasureFunction implements CSSNode.MeasureFunction {
		/**
		 * The rows are computed from the width after min/max clamping, so the row layout matches
		 * the reported width.
		 */
		@Override
		public void measure(CSSNode node, float width, MeasureOutput measureOutput) {
			// Compute width
			float maxWidth = getMaxWidth();
			if (!Float.isNaN(maxWidth) && (maxWidth > 0)) {
				// Constrain to maxWidth
				width = Math.min(width, maxWidth);
			}

			float minWidth = getMinWidth();
			if (!Float.isNaN(minWidth) && (minWidth > 0)) {
				// Constrain to minWidth
				width = Math.max(width, minWidth);
			}
			measureOutput.width = width;

			// Calculate the image grid rows
			mImageGridRows = ImageGridEngine.calculateImageGrid(
					mImageList,
					mRowHeight,
					width,
					mCellMargin,
					maxRows,
					mLastRow);

			// Compute height
			int imageGridRowCount = mImageGridRows.size();
			float height = 0;

			for (int i = 0; i < imageGridRowCount; i++) {
				ImageRow row = mImageGridRows.get(i);

				// The margin is added only between rows, matching the bottom margins that
				// populateNodeView sets on every row but the last.
				height += (i == 0) ? row.getRowHeight() : (row.getRowHeight() + mCellMargin);
			}

			float maxHeight = getMaxHeight();
			if (!Float.isNaN(maxHeight) && (maxHeight > 0)) {
				// Constrain to maxHeight
				height = Math.min(maxHeight, height);
			}

			float minHeight = getMinHeight();
			if (!Float.isNaN(minHeight) && (minHeight > 0)) {
				// Constrain to minHeight
				height = Math.max(height, minHeight);
			}
			measureOutput.height = height;
		}
	}

	protected ImageView createImageView(Context context) {
		return new OverlayImageView(context);
	}

	@Override
	protected void populateNodeView(View parentView) {
		super.populateNodeView(parentView);

		// Must not be null
		if (mImageGridRows == null) {
			return;
		}

		if (parentView == null) {
			return;
		}

		Context context = parentView.getContext();
		ViewGroup rootContainer = (ViewGroup) parentView;

		// The dp margin is converted to pixels once and reused for both row and image spacing.
		int margin = Math.round(DisplayUtils.convertDpToPixel(mCellMargin));
		int rowCount = mImageGridRows.size();
		BWImageLoader imgLoader = getImageLoader();
		int imageViewTagCounter = 0;

		for (int i = 0; i < rowCount; i++) {
			ImageRow row = mImageGridRows.get(i);

			// Create new LinearLayout and add it to rootView
			LinearLayout rowContainer = new LinearLayout(context);
			rowContainer.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i != (rowCount - 1)) {
				rowLayoutParams.setMargins(0, 0, 0, margin);
			}

			rowContainer.setLayoutParams(rowLayoutParams);
			rootContainer.addView(rowContainer);

			// Grab images and start adding them to rowContainer LinearLayout
			List<BWImage> images = row.getImages();
			int numOfImagesInRow = images.size();

			for (int j = 0; j < numOfImagesInRow; j++) {
				BWImage img = images.get(j);

				// Create an image ImageView and add to rowContainer
				ImageView imageView = createImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				imageView.setOnClickListener(mImageClickListener);

				// The engine's calculated dp sizes are converted to whole pixels for each image.
				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams (
						Math.round(DisplayUtils.convertDpToPixel(img.getCalculatedWidth())),
						Math.round(DisplayUtils.convertDpToPixel(img.getCalculatedHeight())));

				// A right margin is added to every image except the last, so gaps appear only
				// between images.
				if (j != (numOfImagesInRow - 1)) {
					imageLayoutParams.setMargins(0, 0, margin, 0);
				}

				imageView.setLayoutParams(imageLayoutParams);
				rowContainer.addView(imageView);

				// The counter runs across rows, e.g. rows of 3 and 2 images get tags 0 to 4,
				// matching positions in mImageList when the rows keep the list order.
				imageView.setTag(R.id.image_position_tag, imageViewTagCounter);

				BWImageLoader.Builder build = new BWImageLoader.Builder()
						.url(img.getSrc())
						.scaleType(BWImageLoader.ScaleType.CENTER_CROP);
				imgLoader.loadImage(build.into(imageView));
				imageViewTagCounter++;
			}
		}
	}

	/**
	 * Uses the data map to generate a list of BWImages; sent to light box upon user click
	 */
	@Override
	public void bindData(Map<String, Object> dataMap, BroadwayLayoutMap layoutMap) {
		// The image list is cleared on every bind so rebinding does not accumulate images; with
		// the attribute missing or empty it stays empty.
		Map<String, Object> currentDataMapAfterRemapping = getDataMapAfterTemplateRemapping(dataMap);
		super.bindData(currentDataMapAfterRemapping, layoutMap);

		mImageList.clear();

		if (mAttributes.containsKey(IMAGE_DATA_KEY)) {
			mImageDataKey = (String)mAttributes.get(IMAGE_DATA_KEY);
			if (!TextUtils.isEmpty(mImageDataKey)) {

				// Evaluate the images expression
				Object value = BindUtils.evaluateNonMustacheExpression(mImageDataKey, currentDataMapAfterRemapping);
				processImageData(value);
			}
		}
	}

	/**
	 * Responsible for launching image lightbox using {@link LightBoxActivity}.
	 */
	private void launchLightBox(Context context, int newPosition) {
		// Opens nothing unless the position falls inside the current image list; the context must
		// be an AppCompatActivity for the cast and the scene transition.
		if (mImageList != null && mImageList.size() > 0) {
			if (newPosition > -1 && newPosition < mImageList.size()) {
				Intent lightBoxStartIntent = new Intent(context, LightBoxActivity.class);
				lightBoxStartIntent.putExtra(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, mImageList);
				lightBoxStartIntent.putExtra(LightBoxActivity.EXTRA_KEY_SELECTED_POSITION, newPosition);
				lightBoxStartIntent.putExtra(LightBoxActivity.EXTRA_KEY_LINKS_TAPPABLE, true);

				AppCompatActivity app = ((AppCompatActivity)context);

				app.startActivityForResult(lightBoxStartIntent, 0, ActivityOptions.makeSceneTransitionAnimation(app).toBundle());
			}
		}
	}

	/**
	 * Populates the image list that is sent to the light box view.
	 */
	private void processImageData(Object value) {
		// Each list element is treated as a map describing one image; a value that is not a List
		// leaves the image list empty.
		if (value instanceof List) {
			List<Map<String, Object>> imageMapList = (List<Map<String, Object>>) value;
			for (Map<String, Object> map : imageMapList) {
				BWImage bwImage = new BWImage(map);
				mImageList.add(bwImage);
			}
		} else {
			mImageList.clear();
		}
	}

	@Override
	public void applyStyles(StyleSheet styleSheet) {
		mImageGridStyleApplicator.applyStyles(this, styleSheet);
	}

	/**
	 * Set the styles present on the DOM node
	 */
	@Override
	public void applyInlineStyles() {
		// Uses the same shared applicator as applyStyles, but with this node's inline style sheet.
		mImageGridStyleApplicator.applyStyles(this, mInlineStyleSheet);
	}

	public void setCellMargin(float cellMargin) {
		this.mCellMargin = cellMargin;
	}

	public void setImageDataKey(String imageDataKey) {
		this.mImageDataKey = imageDataKey;
	}

	/**
	 * Replaces the rows that populateNodeView reads, which the measure function otherwise sets.
	 */
	protected void setImageGridRows(List<ImageRow> imageGridRows) {
		this.mImageGridRows = imageGridRows;
	}

	public void setLastRow(ImageGridLastRow lastRow) {
		this.mLastRow = lastRow;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setRowHeight(float rowHeight) {
		this.mRowHeight = rowHeight;
	}
}
