/*
 * Lays image search results out as a RecyclerView grid of justified rows, where each adapter item
 * is one row of photos and, while ad data exists, the item at index 2 shows a sponsored image
 * instead. addImages gives each new photo a running position, wraps it in a cell, has the row
 * arranger build rows from the new cells only, and records where each row starts in photoList.
 * Binding a row returns its old ImageViews to a shared pool, then fills the row with pooled or new
 * cells whose thumbnails Glide loads. Click handlers are attached only once a load succeeds. A
 * click either goes to the external listener or opens a gallery over a window of photoList.
 */
package com.yahoo.search.yhssdk.ui.view.justifiedview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.AdImageData;
import com.yahoo.search.yhssdk.data.PhotoData;
import com.yahoo.search.yhssdk.data.share.ImageSearchResult;
import com.yahoo.search.yhssdk.instrumentation.SearchInstrumentationManager;
import com.yahoo.search.yhssdk.interfaces.IImageSearchItemClickListener;
import com.yahoo.search.yhssdk.ui.view.ImageGalleryActivity;
import com.yahoo.search.yhssdk.ui.view.fragments.AdImageContentManager;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class PhotoJustifiedAdapter extends RecyclerView.Adapter<PhotoJustifiedAdapter.ViewHolder> {

    /**
     * Token inside the ad beacon URL that onBindViewHolder replaces with the ad's 1-based item
     * position.
     */
    private static final String IMAGE_AD_POSITION_PLACEHOLDER = "$(AD_POSN)";
    /**
     * One entry per adapter item; each row's startIndex points at its first photo in photoList.
     */
    public final ArrayList<JustifiedViewRowInfo> rowInfos = new ArrayList<>();
    public final JustifiedViewAlgorithm rowArranger = new JustifiedViewAlgorithm();
    public Object query;
    protected Context mContext;
    /**
     * Pool of ImageViews taken out of rows by recycleCells; createCell reuses them from the head
     * before making new views.
     */
    protected ArrayDeque<ImageView> mCellRecycleBin = new ArrayDeque<>();
    /**
     * viewportWidth, cellSpacing and rowHeight are pixel values set in the constructor and stay
     * zero when the context is null.
     */
    public int viewportWidth;
    public int cellSpacing;
    public int rowHeight;
    public final ArrayList<PhotoData> photoList = new ArrayList<>();
    public IImageSearchItemClickListener itemClickListener = null;

    public PhotoJustifiedAdapter(Context activity, Object query, @Nullable Object cognativeData) {
        // The cast selects the list overload; with a null list, addImages only stores the query,
        // and cognativeData is not used.
        this(activity, query, (ArrayList<PhotoData>) null);
    }

    public PhotoJustifiedAdapter(Context context, Object query, ArrayList<PhotoData> input) {
        this.query = query;
        mContext = context;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            viewportWidth = width;
            // With density 2, spacing is 8 px and the row height is 260 px; on a 2000 px tall
            // screen 2000/260 = 7 rows would fit, so the height becomes 2000/6 = 333 px, capping
            // the screen at about six rows.
            cellSpacing = (int) (4 * metrics.density);
            rowHeight = (int) (130 * metrics.density);
            if (height / rowHeight > 6) {
                rowHeight = height / 6;
            }
        }
        // A non-zero scrollFromPosition makes addImages send the insert notification.
        addImages(query, input, 30);
    }

    public void addImages(Object query, ArrayList<PhotoData> results, int scrollFromPosition) {
        // The query is replaced even when results is null and nothing is added.
        this.query = query;
        if (results == null) {
            return;
        }

        int oldRowSize = rowInfos.size();
        int startIndex = photoList.size();

        ArrayList<JustifiedViewCellInfo> arrayCell = new ArrayList<>(results.size());
        // Positions continue across calls: after 30 photos, a batch of 10 gets positions 30
        // through 39.
        int tempCount = photoList.size();
        for (PhotoData result : results) {

            result.setImgPos(tempCount);
            photoList.add(result);
            JustifiedViewCellInfo cellInfo = new JustifiedViewCellInfo();
            cellInfo.setImageData(result);
            Dimension dimension = new Dimension(result.getThumbWidth(), result.getThumbHeight());
            cellInfo.setOriginalDimension(dimension);
            arrayCell.add(cellInfo);

            ++tempCount;
        }

        // Only the new cells are arranged, so a row never mixes photos from two batches, and
        // earlier rows keep their layout.
        rowInfos.addAll(rowArranger.arrayJustifiedRowsArrangementFromJustifiedViewCells(arrayCell, viewportWidth, rowHeight, 2, cellSpacing));

        // Start indices follow on from the old photo count; new rows of 3 and 4 cells after 30
        // photos start at 30 and 33.
        for (int i = oldRowSize; i < rowInfos.size(); i++) {
            JustifiedViewRowInfo rowInfo = rowInfos.get(i);
            rowInfo.startIndex = startIndex;
            startIndex += rowInfo.arrayJustifiedViewInfo.size();
        }

        // The inserted range starts after the previous rows and its count is the count of new
        // rows; a scrollFromPosition of zero or below skips the notification.
        if (scrollFromPosition > 0) {
            notifyItemRangeInserted(oldRowSize, rowInfos.size() - oldRowSize);
        }
    }

    /**
     * Walks the tree depth-first. Each ImageView has its pending Glide request cleared before
     * pooling, so a late result cannot land in a view that now shows another photo. Child views
     * that are neither groups nor ImageViews are dropped.
     */
    public final void recycleCells(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            if (parent.getChildAt(i) instanceof ViewGroup) {
                recycleCells((ViewGroup) parent.getChildAt(i));
            } else if (parent.getChildAt(i) instanceof ImageView) {
                //recylce ImageView
                ImageView view = (ImageView) parent.getChildAt(i);
                Glide.with(mContext).clear(view);
                mCellRecycleBin.add(view);
            }
        }
        // Runs after the loop so child indices stay valid while the loop walks them.
        parent.removeAllViews();
    }

    public void clear() {
        photoList.clear();
        rowInfos.clear();
        // Pooled views are dropped as well, so later rows create fresh ImageViews.
        mCellRecycleBin.clear();
        notifyDataSetChanged();
    }

    public View createCell(JustifiedViewRowInfo justifiedViewRowInfo, JustifiedViewCellInfo justifiedViewCellInfo, int cellIndex) {
        ImageView iv = mCellRecycleBin.pollFirst();
        if (iv == null) {
            iv = new ImageView(mContext);
        }
        // mutate gives this view its own copy of the placeholder drawable, so changes to it do not
        // reach other cells that share the resource.
        iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yssdk_grid_item_background).mutate());
        // The sharable result is captured by the listener and is what a click later uses to find
        // the photo or notify the listener.
        ImageSearchResult sharableImageResult = Util.getSharableImageResult(justifiedViewCellInfo.getImageData());

        String photoUrl = justifiedViewCellInfo.getImageData().getEscapedThumbnailUrl();
        // The listener attaches a click handler only on success, so a cell whose thumbnail fails
        // to load cannot be clicked.
        Glide.with(mContext).load(photoUrl)
                .apply(new RequestOptions().dontAnimate())
                .listener(new PhotoLoadListener(iv, sharableImageResult))
                .into(iv);

        return iv;
    }

    /**
     * outView must be a LinearLayout; row items are created as one, and ad items never reach this
     * path.
     */
    public View createJustifiedRowWithCells(int position, View outView) {
        JustifiedViewRowInfo justifiedViewRowInfo = rowInfos.get(position);
        LinearLayout outViewAsLL = createRow((LinearLayout) outView, justifiedViewRowInfo, position);

        // create every cell in the row
        for (int i = 0; i < justifiedViewRowInfo.getArrayJustifiedViewInfo().size(); i++) {
            JustifiedViewCellInfo justifiedViewCellInfo = justifiedViewRowInfo.getArrayJustifiedViewInfo().get(i);
            View cellView = createCell(justifiedViewRowInfo, justifiedViewCellInfo, i);

            // add cell to linear layout
            LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams((int) justifiedViewCellInfo.getJustifiedDimension().width, (int) justifiedViewCellInfo.getJustifiedDimension().height);
            cellLayoutParams.rightMargin = cellSpacing;
            outViewAsLL.addView(cellView, cellLayoutParams);
        }

        return outViewAsLL;
    }

    public LinearLayout createRow(@Nullable LinearLayout recycledView, JustifiedViewRowInfo justifiedViewRowInfo, int position) {
        LinearLayout linearLayout;
        if (recycledView == null) {
            linearLayout = new LinearLayout(mContext);
        } else {
            linearLayout = recycledView;
            // A reused row first returns its old cells to the pool, so binding rows repeatedly
            // while scrolling reuses ImageViews.
            recycleCells(linearLayout);
        }

        // the -1 is for the linear layout to fill up the list control
        AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(-1, (int) justifiedViewRowInfo.getRowHeight() + cellSpacing);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setPadding(0, 0, 0, cellSpacing);
        linearLayout.setTag(position);
        return linearLayout;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        LinearLayout linearLayout = new LinearLayout(mContext);

        ViewHolder viewHolder = new ViewHolder(linearLayout);
        if (position == 1) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.yssdk_gemini_sponsored, null);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Ignores positions past the row list.
        if (rowInfos == null || position >= rowInfos.size()) {
            return;
        }
        // Ad data is read again here because it lives in static state and may have become null
        // since the view was created.
        if (getItemViewType(position) == 1 && AdImageContentManager.getmImageAdData() != null) {
            View v = holder.itemView;
            int[] arr = new int[2];
            AdImageData data = AdImageContentManager.getmImageAdData();
            ImageView adImageView = (ImageView) v.findViewById(R.id.ad_image);
            RelativeLayout adContainerInfo = (RelativeLayout) v.findViewById(R.id.ad_sponsored);

            // Scales the ad to the viewport minus one spacing: with a 1080 px viewport, 8 px
            // spacing and an 800x600 image, the factor is 1.34 and the height is 804 px.
            double scaleFactor = (double) (viewportWidth - cellSpacing) / data.getHqImageWidth();
            arr[0] = (int) (scaleFactor * data.getHqImageWidth());
            arr[1] = (int) (scaleFactor * data.getmHqImageHeight());
            // The load listener makes the ad image itself clickable once it has loaded.
            Glide.with(mContext).load(data.getmHqImageUrl())
                    .listener(new AdImageLoadListener(adImageView, data.getLandingUrl()))
                    .into(adImageView);

            TextView adHeadline = (TextView) adContainerInfo.findViewById(R.id.headline);
            TextView adSponsoredbyLabel = (TextView) adContainerInfo.findViewById(R.id.sponsoredByLabel);
            adHeadline.setText(data.getHeadline());
            adSponsoredbyLabel.setText(data.getSponsoredLabel().toUpperCase());

            // Unlike rows, the spacing padding here sits inside the scaled height, not added to
            // it.
            v.setLayoutParams(new AbsListView.LayoutParams(-1, arr[1]));
            v.setPadding(0, 0, 0, cellSpacing);
            // At item position 2 the token becomes "pp=m,pi=3".
            String beaconUrl = data.getCSCBeacon().replace(IMAGE_AD_POSITION_PLACEHOLDER, "pp=m,pi=" + (position + 1));
            // The fired flag is stored on the shared ad data, so the beacon is logged once for
            // that ad even when the item is bound again.
            if (!TextUtils.isEmpty(beaconUrl) && !AdImageContentManager.getmImageAdData().isCSCBeaconFired()) {
                SearchInstrumentationManager.getInstance().logFireAdBeacon(beaconUrl);
                AdImageContentManager.getmImageAdData().setCSCBeaconFired(true);
            }

            final View view = v;
            // Makes the whole ad item open the landing URL, not only the loaded image.
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openBrowserIntent(mContext, data.getLandingUrl());
                        }
                    });
        } else {
            createJustifiedRowWithCells(position, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows, not photos; getRealCount gives the photo count.
        return rowInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 2 gets the ad type, and only while ad data exists; every other item is a row.
        return AdImageContentManager.getmImageAdData() != null && position == 2 ? 1 : 0;
    }

    public void setItemClickListener(IImageSearchItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public Object getQuery() {
        return query;
    }

    public void setQuery(Object query) {
        this.query = query;
    }

    /**
     * The photo getters return the adapter's own live list, so changes made through them change
     * what the adapter and its click handlers see.
     */
    public ArrayList<PhotoData> getPhotoDataList() {
        return this.photoList;
    }

    public ArrayList<PhotoData> getAllItems() {
        return this.photoList;
    }

    public int getRealCount() {
        return this.photoList.size();
    }

    public ArrayList<PhotoData> getPhotoList() {
        return photoList;
    }

    /**
     * Returns false from both callbacks, which in Glide lets the target still display the result
     * as usual.
     */
    public final class AdImageLoadListener implements RequestListener {
        public final ImageView imageView;
        public final String landingUrl;

        public AdImageLoadListener(ImageView imageView, String landingUrl) {
            this.imageView = imageView;
            this.landingUrl = landingUrl;
        }

        @Override
        public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // A failed ad image gets no click handler of its own; the item's click handler still
            // applies.
            return false;
        }

        @Override
        public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.openBrowserIntent(getAdapter().mContext, landingUrl);
                }
            };

            imageView.setOnClickListener(onClickListener);
            return false;
        }

        private PhotoJustifiedAdapter getAdapter() {
            return PhotoJustifiedAdapter.this;
        }
    }

    /**
     * Binds one thumbnail's search result to a click handler after its load completes.
     */
    public final class PhotoLoadListener implements RequestListener {
        public final ImageView imageView;
        public final ImageSearchResult searchResult;

        public PhotoLoadListener(ImageView imageView, ImageSearchResult searchResult) {
            this.imageView = imageView;
            this.searchResult = searchResult;
        }

        /**
         * Called when an exception occurs during a load, always called on the main thread.
         *
         * @param e                    The exception that occurred, or {@code null} if no particular
         *                             exception can be blamed (or there are multiple problems but none seems more important than
         *                             the others).
         * @param target               The target that is receiving the resource.
         */
        @Override
        public final boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean isFirstResource) {
            // No click handler is attached when a load fails.
            return false;
        }

        /**
         * Called when a load has finished successfully, containing the loaded resource, always called on the
         * main thread.
         *
         * @param o       The model that was loaded.
         * @param target   The target that has been loaded.
         * @param dataSource The data source from which the resource was loaded.
         */
        @Override
        public final boolean onResourceReady(Object o1, Object o, Target target, DataSource dataSource, boolean b) {
            // Built anew on every successful load, replacing any earlier handler on the view.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoJustifiedAdapter adapter = getAdapter();
                    // Without an external listener, the adapter opens its own gallery; otherwise
                    // the listener alone handles the click.
                    if (adapter.itemClickListener == null) {
                        ArrayList<PhotoData> photoList = adapter.photoList;
                        for (int i = 0; i < photoList.size(); i++) {
                            // Photos are matched by photo URL, so only the first entry sharing
                            // that URL opens the gallery, and a result whose URL is absent from
                            // photoList opens nothing.
                            if (searchResult.getPhotoUrl().equals(photoList.get(i).getPhotoUrl())) {
                                PhotoData photoData = photoList.get(i);
                                // indexOf matches by equals, so the result is the first equal
                                // entry; the check below keeps the index from going negative.
                                int focalIndex = photoList.indexOf(photoData);
                                if (focalIndex < 0) {
                                    focalIndex = 0;
                                }

                                // Picks a window of up to 20 photos around the focal one. Focal 2
                                // gives 0 to 20; focal 50 of 100 gives 45 to 65; focal 97 of 100
                                // gives 90 to 100, only 10. The clamps then fit the list: with 8
                                // photos and focal 6, the window -2 to 8 becomes 0 to 8.
                                int maxSize = 10;
                                int startIndex, endIndex;
                                if (focalIndex >= 0 && focalIndex < 5) {
                                    startIndex = 0;
                                    endIndex = maxSize * 2;
                                } else if (focalIndex > photoList.size() - 5) {
                                    endIndex = photoList.size();
                                    startIndex = endIndex - maxSize;
                                } else {
                                    startIndex = focalIndex - maxSize / 2;
                                    endIndex = startIndex + maxSize * 2;
                                }
                                if (startIndex < 0) {
                                    startIndex = 0;
                                }
                                if (endIndex > photoList.size()) {
                                    endIndex = photoList.size();
                                }
                                // Copies the window into a new list, so the gallery does not hold
                                // a view onto photoList.
                                ArrayList<PhotoData> filtered = new ArrayList(photoList.subList(startIndex, endIndex));
                                ImageGalleryActivity.IntentBuilder builder = new ImageGalleryActivity.IntentBuilder((ArrayList) filtered);
                                // The offset and the focal index, which is counted in the whole
                                // photoList, let the gallery locate the clicked photo inside the
                                // window.
                                builder.setDataOffset(startIndex);
                                builder.setPosition(focalIndex);
                                // The intent is built with the application context but started
                                // from the adapter's own context.
                                Intent intent = builder.buildIntent(getAdapter().mContext.getApplicationContext());
                                getAdapter().mContext.startActivity(intent);
                                break;
                            }
                        }
                    } else {
                        // The listener gets the sharable result, not the PhotoData.
                        adapter.itemClickListener.onImageResultClicked(searchResult);
                    }
                }
            };
            imageView.setOnClickListener(onClickListener);
            return false;
        }

        private PhotoJustifiedAdapter getAdapter() {
            return PhotoJustifiedAdapter.this;
        }
    }

}
