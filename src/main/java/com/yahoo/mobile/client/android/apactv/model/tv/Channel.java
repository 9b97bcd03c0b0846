/*
 * Models a followable TV channel with provider, description, brand logo, banner, avatar, videos
 * and live videos. It can be built from server JSON, from a Builder, or from a Parcel. The JSON
 * constructor first lets ChannelBase read the shared uuid, title and url fields, then reads its
 * own fields, and skips any image or video that fails to parse instead of failing the whole
 * channel. The IFollowItem methods map onto base fields: id is the uuid, name is the title and
 * link is the url.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.follow.IFollowItem;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends ChannelBase implements VideoList, IFollowItem {

    private String provider;
    private String description;
    private Image brandLogo;
    private Image banner;
    private Image avatar;
    private List<Video> videos;
    private List<Video> liveVideos;
    private String longformLogo;
    private int unseenCount;

    /**
     * Untyped map set through IFollowItem or the builder; it is parceled with writeMap and
     * restored as a HashMap.
     */
    private Map dataMap;

    private int followingCounts;

    /**
     * Set only by the JSON constructor, becoming true when any entry of videos reports isLive.
     */
    private boolean hasLiveVideo = false;

    public Image getAvatar() {
        return avatar;
    }

    public Image getBanner() {
        return banner;
    }

    public Image getBrandLogo() {
        return brandLogo;
    }

    @Override
    public Map getDataMap() {
        return dataMap;
    }

    @Override
    public void setDataMap(Map dataMap) {
        this.dataMap = dataMap;
    }

    public String getDescription() {
        return description;
    }

    public int getFollowingCount() {return getFollowingCounts();}
    public int getFollowingCounts() {
        return followingCounts;
    }

    @Override
    public String getId() {
        return getUuid();
    }

    @Override
    public String getItemAvatar() {
        return getAvatar().getOriginImagUrl();
    }

    @Override
    public String getLink() {
        return getUrl();
    }

    public String getLongformLogoUrl() {
        return longformLogo;
    }

    @Override
    public String getName() {
        return super.getTitle();
    }

    public String getProvider() {
        return provider;
    }

    public int getUnseenCount(){
        return unseenCount;
    }

    public String getUrl(){
        return super.getUrl();
    }

    @Override
    public List<Video> getVideos() {
        return videos;
    }

    public boolean hasLiveVideo() {
        return hasLiveVideo;
    }

    public void setFollowingCounts(int followingCounts) {
        this.followingCounts = followingCounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ChannelBase fields first, then this class's fields; the Parcel constructor reads
     * them back in exactly this order, so a field added here must be read there at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.provider);
        dest.writeString(this.description);
        dest.writeParcelable(this.brandLogo, flags);
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.avatar, flags);
        dest.writeTypedList(this.videos);
        dest.writeMap(this.dataMap);
    }

    public Channel(JSONObject jsonObject) throws JSONException {
        // The super call applies the same unwrapping because it must come first, before
        // channelObject can be assigned; with {"channel": {...}} both this class and ChannelBase
        // read from the inner object.
        super(jsonObject.has("channel") ? jsonObject.getJSONObject("channel") : jsonObject);

        // the channel fields may be wrapped in a "channel" object
        JSONObject channelObject = jsonObject.has("channel") ? jsonObject.getJSONObject("channel") : jsonObject;

        provider = channelObject.optString("provider");
        description = channelObject.optString("description");

        videos = new ArrayList<>();
        liveVideos = new ArrayList<>();

        // Each image is built in its own try, so an exception for one image leaves only that field
        // null and the constructor continues.
        try { brandLogo = new Image(channelObject.optJSONObject("brand_logo")); } catch (Exception e){}
        try { banner = new Image(channelObject.optJSONObject("banner")); } catch (Exception e){}
        try { avatar = new Image(channelObject.optJSONObject("avatar")); } catch (Exception e){}

        // get videos
        {
            JSONArray videosJsonArray = channelObject.optJSONArray("videos");
            videos = new ArrayList<>();
            if (videosJsonArray != null) {
                for (int i = 0; i < videosJsonArray.length(); i++) {
                    // A failing entry is skipped, so a three-element array with one bad object
                    // yields two videos.
                    try {
                        videos.add(new Video(videosJsonArray.getJSONObject(i)));
                    } catch (Exception e) {
                    }
                }
            }
        }

        // -----------------------------------------------
        // get live videos

        JSONArray videosJsonArray = jsonObject.optJSONArray("live");
        // The live array is read from the outer jsonObject, not the unwrapped channel object, as
        // are following_counts, longform_logo and unseen_count below; a missing array gives an
        // empty list and a missing count gives 0.
        liveVideos = new ArrayList<>();
        if (videosJsonArray != null) {
            for (int i = 0; i < videosJsonArray.length(); i++) {
                try {
                    liveVideos.add(new Video(videosJsonArray.getJSONObject(i)));
                } catch (Exception e) {
                }
            }
        }

        this.followingCounts = jsonObject.optInt("following_counts");
        // longformLogo stays null unless longform_logo is a JSON object, and only its original_url
        // is kept.
        if (jsonObject.optJSONObject("longform_logo") != null){
            this.longformLogo = jsonObject.optJSONObject("longform_logo").optString("original_url");
        }
        this.unseenCount = jsonObject.optInt("unseen_count");

        // Only videos is scanned, not liveVideos, and the loop stops at the first live entry.
        for (Video v : videos){
            if (v.isLive()) {
                hasLiveVideo = true;
                break;
            }
        }
    }

    /**
     * unseenCount, longformLogo and hasLiveVideo keep their defaults.
     */
    private Channel(Builder builder) {
        // super(builder) throws a RuntimeException when no uuid was set on the builder, so this
        // path never yields a Channel without one.
        super(builder);

        provider = builder.provider;
        description = builder.description;
        brandLogo = builder.brandLogo;
        banner = builder.banner;
        avatar = builder.avatar;
        videos = builder.videos;
        liveVideos = builder.liveVideos;
        followingCounts = builder.followingCounts;
        dataMap = builder.dataMap;
    }

    /**
     * Restores only what writeToParcel wrote; liveVideos, longformLogo, followingCounts,
     * unseenCount and hasLiveVideo keep their Java defaults after a round trip.
     */
    protected Channel(Parcel in) {
        super(in);

        this.provider = in.readString();
        this.description = in.readString();
        this.brandLogo = in.readParcelable(Image.class.getClassLoader());
        this.banner = in.readParcelable(Image.class.getClassLoader());
        this.avatar = in.readParcelable(Image.class.getClassLoader());
        this.videos = in.createTypedArrayList(Video.CREATOR);
        this.dataMap = in.readHashMap(Map.class.getClassLoader());
    }

    /**
     * Collects Channel fields on top of ChannelBase.Builder; the overrides of inherited with*
     * methods only narrow the return type so a chain keeps Channel.Builder methods.
     * withTotalVideoCount is not overridden and returns ChannelBase.Builder, so Channel-specific
     * calls must come before it in a chain.
     */
    public static class Builder extends ChannelBase.Builder {
        private String provider;
        private String description;
        private Image brandLogo;
        private Image banner;
        private Image avatar;
        private List<Video> videos;
        private List<Video> liveVideos;

        private int followingCounts;

        private Map dataMap;

        public Builder withVideos(List<Video> videos){
            this.videos = videos;
            return this;
        }

        public Builder withLiveVideos(List<Video> liveVideos){
            this.liveVideos = liveVideos;
            return this;
        }

        public Builder withProvider(String provider){
            this.provider = provider;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withBrandLogo(Image brandLogo) {
            this.brandLogo = brandLogo;
            return this;
        }

        public Builder withBanner(Image banner) {
            this.banner = banner;
            return this;
        }

        public Builder withAvatar(Image avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder withData(Map dataMap) {
            this.dataMap = dataMap;
            return this;
        }

        public Builder withFollowingCounts(int followingCounts){
            this.followingCounts = followingCounts;
            return this;
        }

        @Override
        public Channel build(){
            return new Channel(this);
        }

        @Override
        public Builder withFollow(boolean follow) {
            // The cast holds because the super method returns this, which is this Channel.Builder.
            return (Builder) super.withFollow(follow);
        }

        @Override
        public Builder withAlias(String alias) {
            return (Builder) super.withAlias(alias);
        }

        @Override
        public Builder withTitle(String title) {
            return (Builder) super.withTitle(title);
        }

        @Override
        public Builder withUrl(String url) {
            return (Builder) super.withUrl(url);
        }

        @Override
        public Builder withUuid(String uuid) {
            return (Builder) super.withUuid(uuid);
        }
    }

    /**
     * required for Parcel able
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        // Used by Parcel readers, such as createTypedArrayList in Explore, to rebuild a Channel
        // through the protected Parcel constructor.
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
