/*
 * Shows a list of channels as a horizontally paged carousel of small event cards, with a
 * radio-group page indicator. `onCreate` makes the pager as wide as the screen and scales its
 * height by the ratio of the base dimensions. The first `bind` creates the indicator and the inner
 * adapter. Later binds reuse both: they replace the adapter's list and reset the indicator's page
 * count. The adapter inflates one card per channel and returns the `Channel` itself as the page
 * key. It maps each key to a weak reference of its view, which lets it recognise the view and
 * remove it again.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.util.CarouselIndicator;
import com.yahoo.mobile.client.android.apactv.common.view.carousel.ZoomOutCarouselView;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCarouselSmallHolder extends ViewHolder<List<Channel>, WidgetStreamCallbacks>{

    private ZoomOutCarouselView viewPager;
    private RadioGroup carousel;
    private CarouselIndicator carouselIndicator;
    private EventCarouselSmallPagerAdapter eventCarouselSmallPagerAdapter;

    public EventCarouselSmallHolder(@NonNull Context context, int layout) {
        super(context, layout);
    }

    @Override
    protected void onCreate(View itemView) {
        viewPager = itemView.findViewById(R.id.zoom_out_view_pager);
        carousel = itemView.findViewById(R.id.carousel_indicator_group);

        Resources res = context.getResources();

        int screenWidth = DisplayUtils.getDisplayWidthPixels(context);
        int baseHeight = res.getDimensionPixelSize(R.dimen.event_carousel_view_pager_height);
        int baseWidth = res.getDimensionPixelSize(R.dimen.event_carousel_view_pager_default_width);
        int topMargin = res.getDimensionPixelSize(R.dimen.event_carousel_view_pager_top_margin);

        // The multiplication runs before the integer division to keep precision. For example, base
        // height 200, base width 360 and screen width 1080 give 200 * 1080 / 360 = 600 px.
        int viewPagerHeight = baseHeight * screenWidth / baseWidth;
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, viewPagerHeight);
        layoutParams.setMargins(0, topMargin, 0, 0);
        viewPager.setLayoutParams(layoutParams);

        // Adds a 6 dp gap between pages, converted to pixels for the current display.
        viewPager.setPageMargin(DisplayUtils.toPixels(context, 6));
    }

    public void viewPagerRequestLayout() {
        viewPager.requestLayout();
    }

    @Override
    public void bind(List<Channel> model) {
        // A null indicator marks the first bind; from then on the same indicator and adapter are
        // reused.
        if (carouselIndicator == null) {
            carouselIndicator = new CarouselIndicator(context, carousel, model.size());
            eventCarouselSmallPagerAdapter = new EventCarouselSmallPagerAdapter(context, model, viewPager);
            viewPager.setAdapter(eventCarouselSmallPagerAdapter);
            viewPager.addOnPageChangeListener(carouselIndicator);
        } else {
            // The kept adapter is reattached and its list replaced; the adapter's
            // `notifyDataSetChanged` makes the pager rebuild its pages from the new channels.
            viewPager.setAdapter(eventCarouselSmallPagerAdapter);
            eventCarouselSmallPagerAdapter.updateChannels(model);

            carouselIndicator.resetTotalPageNumber(model.size());
        }

        // Every bind returns the carousel to the first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Pager adapter that keeps a weak reference to the view created for each channel.
     */
    public class EventCarouselSmallPagerAdapter extends PagerAdapter {
        /**
         * A private copy of the channels, so the pages change only through `updateChannels` and
         * not when the caller edits its own list.
         */
        private List<Channel> channelList;
        /**
         * Keyed by `Channel` equality, so two equal channels share one entry and the later page
         * overwrites the earlier view reference.
         */
        private Map<Channel, WeakReference<View>> channelViewMap = new HashMap<>();
        private Context context;

        /**
         * @param context Context
         * @param channelList List<Channel>
         * @param container the carousel view
         */
        public EventCarouselSmallPagerAdapter(Context context, List<Channel> channelList, ZoomOutCarouselView container) {
            this.context = context;

            this.channelList = new ArrayList<>();
            this.channelList.addAll(channelList);
        }

        @Override
        public int getCount() {
            // The list is created in the constructor, so the null branch returning 0 only guards
            // against a missing list.
            return channelList == null ? 0 : channelList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page view matches its key only while the weak reference still points at that exact
            // view; a cleared reference yields false.
            WeakReference<View> viewWeakReference = channelViewMap.get(o);
            return viewWeakReference != null && view == viewWeakReference.get();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The card is inflated without attaching and is later added through the carousel
            // view's own `addViewInCarousel` rather than the container argument.
            View v = LayoutInflater.from(context).inflate(R.layout.view_event_card_small, container, false);

            final Channel channel = channelList.get(position);

            ImageView imageView = v.findViewById(R.id.image_view);
            ((TextView)v.findViewById(R.id.title)).setText(channel.getTitle());

            ImageLoader.load(ImageSelector.findBestMatchUrl(imageView, channel.getBanner()))
                    .centerCrop()
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_light_2)))
                    .into(imageView);
            ((TextView)v.findViewById(R.id.card_tag)).setText(channel.getPromotionLabel());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                    if (getCallbacks() != null) {
                        // Logger info is attached to the channel just before the click callback.
                        // Without callbacks the tap is ignored.
                        channel.setDataMap(getLoggerInfo());
                        getCallbacks().onChannelClick(channel);
                    }
                }
            });

            viewPager.addViewInCarousel(v, position);
            channelViewMap.put(channel, new WeakReference<>(v));
            // The `Channel` is the page key that `isViewFromObject` and `destroyItem` look up in
            // the view map.
            return channel;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, int position, @NonNull final Object object) {
            WeakReference<View> toBeRemoved = channelViewMap.remove(object);
            if (toBeRemoved != null) {
                container.removeView(toBeRemoved.get());
            }
        }

        /**
         * Update the channels list and rebind the view
         * @param channels the channels to be updated
         */
        void updateChannels(List<Channel> channels) {
            // A null argument leaves the carousel empty instead of failing.
            channelList.clear();

            if (channels != null) {
                channelList.addAll(channels);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager that no existing page survives `notifyDataSetChanged`,
            // so every page is destroyed and re-created.
            return POSITION_NONE;
        }
    }
}
