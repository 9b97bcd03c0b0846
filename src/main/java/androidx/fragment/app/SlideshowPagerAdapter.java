package androidx.fragment.app;

import android.os.Bundle;

import com.yahoo.android.slideshow.activity.SlideshowActivity;
import com.yahoo.android.slideshow.fragment.SlideshowFragment;
import com.yahoo.android.slideshow.model.SlideShowElement;

/**
 * The slide show library's pager adapter: one SlideshowFragment for each photo, given the photo's
 * image and the request headers ("cookies": name/value pairs) that its download needs.
 */
public class SlideshowPagerAdapter extends FragmentStatePagerAdapter {

    private final SlideShowElement[] photos;
    private String[] cookies;

    public SlideshowPagerAdapter(FragmentManager fragmentManager, SlideShowElement[] photos) {
        super(fragmentManager);
        this.photos = photos != null ? photos : new SlideShowElement[0];
    }

    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }

    @Override
    public Fragment getItem(int position) {
        SlideshowFragment fragment = new SlideshowFragment();
        Bundle args = new Bundle();
        args.putParcelable(SlideshowActivity.KEY_SLIDESHOW_PHOTO, photos[position].getImage());
        args.putStringArray(SlideshowActivity.KEY_SLIDESHOW_COOKIES, cookies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return photos.length;
    }
}
