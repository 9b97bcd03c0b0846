package com.yahoo.search.yhssdk.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.yahoo.search.yhssdk.data.PhotoData;
import com.yahoo.search.yhssdk.ui.view.adapter.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * Full screen pager of image results, opened from the image grid on the tapped photo. It receives a window
 * of the result list; the data offset maps the window back to positions in the whole list.
 */
public class ImageGalleryActivity extends BaseActivity {

    private static final String EXTRA_PHOTOS = "com.yahoo.search.yhssdk.gallery.photos";
    private static final String EXTRA_OFFSET = "com.yahoo.search.yhssdk.gallery.offset";
    private static final String EXTRA_POSITION = "com.yahoo.search.yhssdk.gallery.position";

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<PhotoData> photos = (ArrayList<PhotoData>) intent.getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            finish();
            return;
        }
        int offset = intent.getIntExtra(EXTRA_OFFSET, 0);
        int position = intent.getIntExtra(EXTRA_POSITION, offset);
        ViewPager pager = new ViewPager(this);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ImageGalleryAdapter(this, photos));
        setContentView(pager);
        pager.setCurrentItem(Math.max(0, Math.min(photos.size() - 1, position - offset)));
    }

    /** Builds the gallery's intent from the photos to page through and the tapped position. */
    public static class IntentBuilder {

        private final ArrayList<PhotoData> photos;
        private int dataOffset;
        private int position;

        public IntentBuilder(ArrayList<PhotoData> photos) {
            this.photos = photos;
        }

        public IntentBuilder setDataOffset(int dataOffset) {
            this.dataOffset = dataOffset;
            return this;
        }

        public IntentBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Intent buildIntent(Context context) {
            Intent intent = new Intent(context, ImageGalleryActivity.class);
            intent.putExtra(EXTRA_PHOTOS, photos);
            intent.putExtra(EXTRA_OFFSET, dataOffset);
            intent.putExtra(EXTRA_POSITION, position);
            return intent;
        }
    }
}
