/*
 * Wraps a stream Entity as the model for the entity card holder. Header fields come from the
 * entity's host, with empty strings when there is none. The constructor turns the message once
 * into a SpannableString with bold, coloured, clickable hashtags and coloured, clickable https
 * links. Span clicks go to a ClickableSpanCallback that is read at click time, so it may be set
 * after construction. The event and image subclasses reuse the stored entity, extras and
 * EntityClickCallBack.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder;
import com.yahoo.mobile.client.android.apactv.model.BaseModel;
import com.yahoo.mobile.client.android.apactv.model.HashTag;
import com.yahoo.mobile.client.android.apactv.model.stream.CanvassInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.ratingview.model.RatingState;

import java.util.List;
import java.util.regex.Matcher;

public class EntityCardViewModel implements EntityCardViewHolder.Model<Entity> {

    /**
     * Extras are passed by subclasses to callBack along with the clicked item.
     */
    protected Bundle extras;
    private boolean showHeader;
    /**
     * Null when the entity message is empty. It is never rebuilt, so later changes to the entity
     * or the colours do not reach it.
     */
    private SpannableString spannedMessge = null;
    private boolean isTextExpand = false;
    private List<MenuData> bindMenuData;

    protected Entity streamItem;
    private Entity.Host host;

    //Callbacks
    protected EntityClickCallBack callBack;
    /**
     * Separate from callBack: this one receives hashtag and hyperlink span taps.
     */
    private ClickableSpanCallback callback;

    @ColorInt
    protected int hyperlinkColorInt;
    @ColorInt
    protected int hashTagColotInt;

    public EntityCardViewModel(@NonNull Context context, @NonNull Entity streamItem) {
        this(context, streamItem, true);
    }

    /**
     * Default colours come from resources: the link colour for URLs and the primary text colour
     * for hashtags.
     */
    public EntityCardViewModel(@NonNull Context context, @NonNull Entity streamItem, boolean showHeader) {
        this(context,
                streamItem,
                showHeader,
                ContextCompat.getColor(context, R.color.link_active_color),
                ContextCompat.getColor(context, R.color.text_primary_color));
    }

    public EntityCardViewModel(@NonNull Context context, @NonNull Entity streamItem, boolean showHeader, @ColorInt int hyperlinkColor , @ColorInt int hashTagColor ) {
        // Both colours must be assigned before getSpannedMessage runs, because the spans capture
        // them when they are created.
        this.hyperlinkColorInt  = hyperlinkColor;
        this.hashTagColotInt    = hashTagColor;
        this.streamItem         = streamItem;
        this.host               = streamItem.getHost();
        this.showHeader         = showHeader;
        this.spannedMessge      = getSpannedMessage(streamItem);
    }

    @Override
    @Nullable
    public CanvassInfo getCanvassInfo() {
        return streamItem.getCanvassInfo();
    }

    @Override
    public Entity getData() {
        return streamItem;
    }

    @Override
    public long getCreateTime() {
        return streamItem.getCreateTime();
    }

    @Override
    public String getName() {
        return host != null
                        ?host.getName()
                        :"";
    }

    @Override
    public String getPostId() {
        return streamItem.getId();
    }

    @Override
    public List<ECProductCard> getECProductCards() {
        return streamItem.getECProductCards();
    }

    /**
     * Like getName and getThumbnailUrl, this returns an empty string when there is no host.
     */
    @Override
    public String getCapterm() {
        return host != null
                    ?host.getCapterm()
                    :"";
    }

    @Override
    public String getOwnerId() {
        return streamItem.getEntityId();
    }

    @Override
    public String getCanvassTitle() {
        // Returns a title only when the entity data is a BaseModel, and an empty string for any
        // other data type.
        return streamItem.getData() instanceof BaseModel ?
                ((BaseModel)streamItem.getData()).getTitle()  :
                "";
    }

    @Override
    public CharSequence getMessage() {
        return spannedMessge;
    }

    @Override
    @Nullable
    public String getMiscText() {
        return null;
    }
    @Override
    @Nullable
    public String getTitle(){
        return null;
    }

    @Override
    public RatingState getRatingState(){
        return streamItem.getRatingState();
    }

    @Override
    public boolean isTextExpand() {
        return isTextExpand;
    }

    @Override
    public void setTextExpand(boolean isTextExpand) {
        this.isTextExpand=isTextExpand;
    }

    @Override
    @Deprecated
    public void onClicked(){
    }

    @Override
    public String getThumbnailUrl() {
        return host != null
                    ?host.getThumbnailUrl()
                    :"";
    }

    @Override
    public boolean showHeader() {
        return showHeader;
    }

    @Override
    public boolean isAdministrator(){
        return false;
    }

    @Nullable
    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Bundle bundle) {
        extras = bundle;
    }

    @Override
    public List<MenuData> getBindMenuData(){
        return bindMenuData;
    }

    @Override
    public void setBindMenuData(List<MenuData> menuData){
        bindMenuData=menuData;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
        // A callback that is not an EntityClickCallBack is ignored, and any previously stored
        // callBack is kept.
        if (callBack instanceof EntityClickCallBack) {
            this.callBack = ((EntityClickCallBack) callBack);
        }
    }

    public void setClickCallback(ClickableSpanCallback clickCallback) {
        this.callback = clickCallback;
    }

    private SpannableString getSpannedMessage(@NonNull Entity stream) {
        String message = stream.getMessage();

        if (!TextUtils.isEmpty(message)) {
            SpannableString spannableString = new SpannableString(message);

            //Add HashTag Spannable
            for (HashTag hashTag : stream.getHashTags()) {
                // Each position is a start offset, and the span ends after the tag's length. For
                // example, tag "#cat" at position 10 covers offsets 10 to 14. A position that runs
                // past the message length makes setSpan throw IndexOutOfBoundsException.
                for (Integer pos : hashTag.getPosition()) {
                    int start = pos;
                    int end = start + hashTag.getTag().length();
                    // The colour, bold and click spans share the same range, so the whole tag is
                    // styled and tappable.
                    spannableString.setSpan(new ForegroundColorSpan(hashTagColotInt), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new HashtagClickableSpan(hashTag.getTag(), hashTagColotInt), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            //HyperLink
            Matcher matcher = Patterns.WEB_URL.matcher(message);

            while (matcher.find()) {
                if (URLUtil.isHttpsUrl(matcher.group())) {
                    //Only https links are highlighted
                    spannableString.setSpan(new ForegroundColorSpan(hyperlinkColorInt), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new HyperLinkSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            return spannableString;
        }

        return null;
    }

    public interface ClickableSpanCallback {
        void onHashtagClick(@NonNull String content);

        void onHyperLinkClick(@NonNull String content);
    }

    private class HyperLinkSpan extends ClickableSpan {
        private String url;

        public HyperLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onHyperLinkClick(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(hyperlinkColorInt);
        }
    }

    private class HashtagClickableSpan extends ClickableSpan {
        private String hashtag;
        private int hashTagColor;

        public HashtagClickableSpan(String hashtag, int hashTagColor) {
            // Strips one leading "#" before reporting, so "#cat" is delivered as "cat". A null or
            // empty tag is passed on unchanged.
            if (!TextUtils.isEmpty(hashtag) && hashtag.startsWith("#")) {
                this.hashtag = hashtag.substring(1);
            } else {
                this.hashtag = hashtag;
            }

            this.hashTagColor = hashTagColor;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onHashtagClick(hashtag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(hashTagColor);
        }
    }
}
