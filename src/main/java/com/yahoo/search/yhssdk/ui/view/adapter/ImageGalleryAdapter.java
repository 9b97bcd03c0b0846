/*
 * Pages through a list of PhotoData in a ViewPager, inflating one ImageView per page and loading
 * the full photo with Glide, with its thumbnail shown first. Each page's view is also the key
 * object the ViewPager tracks: destroyItem removes it from the container and isViewFromObject
 * matches it by identity.
 */
package com.yahoo.search.yhssdk.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.PhotoData;

import java.util.ArrayList;

public class ImageGalleryAdapter extends PagerAdapter {
    public static final String TAG = "ImageGalleryAdapter";
    public final ArrayList<PhotoData> photos;
    public final LayoutInflater inflater;

    public ImageGalleryAdapter(Context context, ArrayList<PhotoData> photos) {
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.photos = photos == null ? new ArrayList<>() : photos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    public PhotoData getItem(int position) {
        if (position < 0 || position >= photos.size()) {
            // Positions outside the list yield null instead of an exception.
            return null;
        }
        return photos.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent because the view is added to the container by hand below.
        ImageView view = (ImageView) inflater.inflate(R.layout.yssdk_image_view, null);
        final PhotoData item = getItem(position);
        final String thumbUrl = item.getThumbnailUrl();
        final String imgUrl = item.getPhotoUrl();
        Glide.with(view.getContext())
                .load(imgUrl)
                .thumbnail(Glide.with(view.getContext()).load(thumbUrl))
                .into(view);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
