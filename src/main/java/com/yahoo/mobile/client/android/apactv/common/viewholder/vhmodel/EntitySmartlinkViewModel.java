/*
 * Turns a smartlink entity into a model that several view holders can bind: rich link, story, big
 * video card and e-commerce product. The constructor takes the SmartlinkContent payload and its
 * optional CaInfo. Each getter then prefers CaInfo data when present, and narrows it with
 * instanceof to EcInfo for prices, tags and images, or to CavideoCaInfo for video. Getters fall
 * back to the smartlink's own fields, or to 0, null or -1 defaults, when the CaInfo is absent or
 * of another kind. Clicks always open the smartlink URL.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.utils.DateUtil;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.util.ECModelUtilsKt;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.OutlinkViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.StoryViewHolder;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.Images;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.smartlink.SmartlinkContent;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CavideoCaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySmartlinkViewModel extends EntityCardViewModel implements OutlinkViewHolder.RichContentModel, StoryViewHolder.Model, BigVideoCardHolder.Model2, ECProductViewHolder.Model {

    /**
     * Kept only to format the relative date in getSubTitle. The subtitle uses an empty date when
     * this is null.
     */
    private Context context;
    private CaInfo caInfo;
    private SmartlinkContent smartLink;

    public EntitySmartlinkViewModel(Context context, @NonNull Entity item) {
        super(context, item);
        this.smartLink = (SmartlinkContent) item.getData();
        this.context = context;
        // caInfo may be null; getTitle, getSubTitle and getId check for that.
        caInfo = smartLink.getCaInfo();
    }

    @Override
    public CaInfo getCaInfo() {
        return caInfo;
    }

    @Override
    public int getECPrice() {
        // Gives 0 unless caInfo is an EcInfo. The price is narrowed to int by the cast, so any
        // fractional part is dropped.
        return caInfo instanceof EcInfo ?
                (int) ((EcInfo) caInfo).getEcPrice() : 0;
    }

    @Override
    public String getId() {
        return caInfo != null ? caInfo.getId() : null;
    }

    @Override
    public Image getImage() {
        return smartLink.getImage();
    }

    @Override
    public Images getImages() {
        // Returns images only when caInfo is an EcInfo with a non-null image list; every other
        // case gives null.
        return caInfo instanceof EcInfo && ((EcInfo) caInfo).getEcImageList() != null
                && caInfo instanceof EcInfo ?
                ECModelUtilsKt.getImages((EcInfo) caInfo) : null;
    }

    @Override
    public String getInfoIndex() {
        return smartLink.getInfoIndex();
    }

    @Override
    public long getLastViewMili() {
        // Fixed at 0: this model never reports a last-view time.
        return 0;
    }

    @Override
    public String getLinkImageUrl(float width, float height) {
        Image image = getImage();

        // Prefers the best-matching URL from the structured image for the requested size. With no
        // image it falls back to the smartlink's plain image URL.
        return image != null ? ImageSelector.findBestMatchUrl(
                image, width, height) : smartLink.getImageUrl();
    }

    @Override
    public int getListPrice() {
        return caInfo instanceof EcInfo ?
                (int) ((EcInfo) caInfo).getListPrice() : 0;
    }

    @Override
    public int getPromotedPrice() {
        return caInfo instanceof EcInfo ?
                ((EcInfo) caInfo).getEcPromotionPrice() : 0;
    }

    @Override
    public int getProperty() {
        return caInfo instanceof EcInfo ?
                ((EcInfo) caInfo).getEcProperty() : 0;
    }

    @Override
    public int getRank() {
        return 0;
    }

    @Override
    public String getSubTitle() {
        // Only "cavideo" content gets a subtitle. Any other type, or a missing caInfo, yields
        // null.
        if ( caInfo != null && "cavideo".equals(caInfo.getType())) {
            // publishedAt is scaled by 1000 into milliseconds. The two spans passed are one minute
            // (60,000 ms) and seven days (7×24×60×60,000 = 604,800,000 ms).
            CharSequence s = context != null ? DateUtil
                    .getRelativeDateTimeString(context, caInfo.getPublishedAt() * 1000L, 1 * 60000L,
                            7 * 24 * 60 * 60000L, DateUtils.FORMAT_ABBREV_RELATIVE) : "";
            // Joins publisher and relative time with a fullwidth full stop. With a null context
            // the result ends right after that separator.
            return caInfo.getPublisher() + "\uFF0E" + s;
        }

        return null;
    }

    @Override
    public String getTag() {
        return caInfo instanceof EcInfo ?
                ((EcInfo) caInfo).getEventTag() : null;

    }

    @Override
    public String getTitle() {
        // The CaInfo title wins over the smartlink's title whenever CaInfo exists, even if that
        // title is null.
        return caInfo != null ? caInfo.getTitle() : smartLink.getTitle();
    }

    @Override
    public String getUrl() {
        return smartLink.getUrl();
    }

    @Override
    public Video getVideo() {
        if (caInfo instanceof CavideoCaInfo) {
            try {
                // Parses a fresh Video from the raw JSON on every call. Malformed JSON is printed
                // and yields null rather than throwing.
                return new Video(new JSONObject(((CavideoCaInfo) caInfo).getRawJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public long getVideoViewTime() {
        // -1 and null mark that no viewing history or VOD data is tracked for smartlinks.
        return -1;
    }

    @Override
    public VodData getVodData() {
        return null;
    }

    @Override
    public boolean isRank() {
        return false;
    }

    @Override
    public void onClicked() {
        if (callBack != null)
            callBack.onOutLinkClicked(smartLink.getUrl(), extras);
    }

    @Override
    public String getDescription() {
        return smartLink.getDescription();
    }
}
