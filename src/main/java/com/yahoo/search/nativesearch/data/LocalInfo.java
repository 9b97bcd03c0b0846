/*
 * Holds one local place result (title, address, contact data, images, texts, actions) and moves it
 * between Android components as a Parcelable. Builder collects values and build() packs some of
 * them into the private Details and Visuals holders, whose getters the main constructor copies
 * into flat fields; those holders are never parceled themselves. writeToParcel and the Parcel
 * constructor walk the same 29 values in the same order, which differs from the field declaration
 * order, and Action objects travel as a typed list using Action.CREATOR.
 */
package com.yahoo.search.nativesearch.data;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocalInfo implements Parcelable {

    /**
     * A single action entry whose five strings are written and read in the same order (type,
     * label, URL, icon, tracking); actionType has no getter here, so it is only carried through
     * parceling.
     */
    public static class Action implements Parcelable {
        private final String actionType;
        private final String actionLabel;
        private final String actionUrl;
        private final String icon;
        private final String tracking;

        public Action(String actionType, String actionLabel, String actionUrl, String icon, String tracking) {
            this.actionType = actionType;
            this.actionLabel = actionLabel;
            this.actionUrl = actionUrl;
            this.icon = icon;
            this.tracking = tracking;
        }

        public String getActionLabel() { return actionLabel; }

        public String getActionUrl() { return actionUrl; }

        public String getIcon() {
            return icon;
        }

        public String getTracking() {
            return tracking;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(actionType);
            dest.writeString(actionLabel);
            dest.writeString(actionUrl);
            dest.writeString(icon);
            dest.writeString(tracking);
        }

        protected Action(Parcel in) {
            actionType = in.readString();
            actionLabel = in.readString();
            actionUrl = in.readString();
            icon = in.readString();
            tracking = in.readString();
        }

        /**
         * The Parcel constructor of LocalInfo rebuilds each Action through this creator when it
         * reads the typed list.
         */
        public static final Creator<Action> CREATOR = new Creator() {
            public final Action createFromParcel(Parcel in) {
                return new Action(in);
            }

            public final Action[] newArray(int size) {
                return new Action[size];
            }
        };
    }

    /**
     * Not Parcelable and private, so it exists only between Builder.build() and the main
     * constructor, which copies its five strings into LocalInfo's own fields.
     */
    private static final class Details {
        private final String description;
        private final String url;
        private final String snippet;
        private final String source;
        private final String status;


        /**
         * The parameter order description, url, snippet, source, status is what build() relies on
         * when it passes values by position.
         */
        Details(String description, String url, String snippet, String source, String status) {
            this.description = description;
            this.url = url;
            this.snippet = snippet;
            this.source = source;
            this.status = status;
        }

        public final String getDescription() {
            return this.description;
        }

        public final String getUrl() { return this.url; }

        public final String getSnippet() { return this.snippet; }

        public final String getSource() {
            return source;
        }

        public final String getStatus() {
            return status;
        }
    }

    private static final class Visuals {
        private final String bannerUrl;
        private final String iconUrl;
        private final String mapUrl;
        private final String label;
        private final String openHours;
        private final String review;


        /**
         * Parameters come in the order banner, icon, map, label, review, open hours, unlike the
         * field declarations, and build() fills them by position.
         */
        Visuals(String bannerUrl, String iconUrl, String mapUrl, String label, String review, String openHours) {
            this.bannerUrl = bannerUrl;
            this.mapUrl = mapUrl;
            this.iconUrl = iconUrl;
            this.label = label;
            this.openHours = openHours;
            this.review = review;
        }

        public final String getBannerUrl() {
            return bannerUrl;
        }

        public final String getIconUrl() {
            return iconUrl;
        }

        public final String getMapUrl() {
            return mapUrl;
        }

        public final String getLabel() {
            return label;
        }

        public final String getOpenHours() { return openHours; }

        public final String getReview() { return review; } ;
    }

    private final String id;
    private final String title;
    private final String subtitle;
    private final String address;
    private final String fullAddress;
    private final int distance;
    private final String rating;
    private final Address location;
    private final String phone;
    private final String fax;
    private final String imageUrl;
    private final String thumbnailUrl;
    private final String category;
    private final String description;
    private final String snippet;
    private final String url;
    private final String source;
    private final String bannerUrl;
    private final String mapUrl;
    private final String iconUrl;
    private final String label;
    private final String hours;
    private final String openHours;
    private final String website;
    private final String tagline;
    private final String status;
    private final String headline;
    private final String review;
    /**
     * Starts empty so the Parcel constructor can fill it with readTypedList; the public
     * constructor replaces it with the caller's list, which is null when a Builder never had
     * setActions called.
     */
    private ArrayList<Action> actions = new ArrayList<>();



    public String getTitle() { return title; }

    public String getTagline() {
        return this.tagline;
    }

    public String getHours() { return this.hours; }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what writeToParcel
     * later writes; it can be null for objects made by Builder.
     */
    public ArrayList<Action> getActions() { return this.actions; }

    public Address getLocation() { return this.location; }

    public String getDescription() { return this.description; }

    public String getUrl() { return this.url; }

    public String getBannerUrl() { return this.bannerUrl; }

    public String getIconUrl() { return this.iconUrl; }

    public String getMapUrl() { return this.mapUrl; }

    public String getLabel() { return this.label; }

    public String getSnippet() { return this.snippet; }

    public String getSource() { return this.source; }

    public String getWebsite() { return this.website; }

    public String getFax() { return this.fax; }

    public String getThumbnailUrl() { return this.thumbnailUrl; }

    public String getImageUrl() { return this.imageUrl; }

    public String getOpenHours() { return this.openHours; }

    public String getHeadline() { return this.headline; }

    public String getCategory() { return this.category; }

    public String getStatus() { return this.status; }

    public int getDistance() { return this.distance; }

    public String getPhone() { return this.phone; }

    public String getRating() { return this.rating; }

    public String getAddress() { return this.address; }

    public String getFullAddress() { return this.fullAddress; }

    /**
     * Returns the text before the first '(' in fullAddress, keeping any trailing space; for "Cafe
     * Rio (Main St)" that is "Cafe Rio ". When there is no '(' or it is the first character, index
     * is -1 or 0 and the result is empty. fullAddress must be non-null because indexOf is called
     * on it.
     */
    public String getPlaceName() {
        String fullPlaceAddress = this.fullAddress;
        String place = "";
        int index = fullPlaceAddress.indexOf('(');

        if (index > 0) {
            place = fullPlaceAddress.substring(0, index);
        }

        return place;
    }

    public String getReview() { return this.review; }

    public String getId() { return this.id; }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in LocalInfo(Parcel) one for one; inserting or
        // moving a field in only one of them shifts every later value.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(address);
        dest.writeString(fullAddress);
        dest.writeInt(distance);
        dest.writeString(rating);
        dest.writeParcelable(location, flags);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(hours);
        dest.writeString(fax);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(snippet);
        dest.writeString(url);
        dest.writeString(source);
        dest.writeString(bannerUrl);
        dest.writeString(iconUrl);
        dest.writeString(mapUrl);
        dest.writeString(label);
        dest.writeString(review);
        dest.writeString(tagline);
        dest.writeString(status);
        dest.writeString(openHours);
        dest.writeString(headline);
        // Paired with readTypedList and Action.CREATOR in the Parcel constructor.
        dest.writeTypedList(actions);
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding a LocalInfo from a
     * Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public final LocalInfo createFromParcel(Parcel in) {
            return new LocalInfo(in);
        }

        public final LocalInfo[] newArray(int size) {
            return new LocalInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; subtitle and headline, which Builder cannot
     * set directly, still travel through the Parcel.
     */
    public LocalInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        subtitle = in.readString();
        address = in.readString();
        fullAddress = in.readString();
        distance = in.readInt();
        rating = in.readString();
        // The Address is recreated with LocalInfo's class loader; a null location written by
        // writeParcelable comes back as null.
        location = in.readParcelable(LocalInfo.class.getClassLoader());
        phone = in.readString();
        website = in.readString();
        hours = in.readString();
        fax = in.readString();
        imageUrl = in.readString();
        thumbnailUrl = in.readString();
        category = in.readString();
        description = in.readString();
        snippet = in.readString();
        url = in.readString();
        source = in.readString();
        bannerUrl = in.readString();
        iconUrl = in.readString();
        mapUrl = in.readString();
        label = in.readString();
        review = in.readString();
        tagline = in.readString();
        status = in.readString();
        openHours = in.readString();
        headline = in.readString();
        // Reads into the list created by the field initializer.
        in.readTypedList(actions, Action.CREATOR);
    }

    /**
     * Because Details and Visuals are private, only code in this class, such as Builder.build(),
     * can supply the objects this constructor needs; both must be non-null since their getters are
     * called. subtitle, headline and actions are stored as given.
     */
    public LocalInfo(String id, String title, String subtitle, String address, String fullAddress, int distance, String rating, Address location, String phone, String website, String hours, String fax, String imageUrl, String thumbnailUrl, String category, Details details, Visuals visuals, String tagline, String headline, ArrayList<Action> actions) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.address = address;
        this.fullAddress = fullAddress;
        this.distance = distance;
        this.rating = rating;
        this.location = location;
        this.phone = phone;
        this.website = website;
        this.hours = hours;
        this.fax = fax;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.category = category;
        // description, snippet, url, source and status come from details; banner, map, icon,
        // label, review and open hours come from visuals.
        this.description = details.getDescription();
        this.snippet = details.getSnippet();
        this.url = details.getUrl();
        this.source = details.getSource();
        this.bannerUrl = visuals.getBannerUrl();
        this.mapUrl = visuals.getMapUrl();
        this.iconUrl = visuals.getIconUrl();
        this.label = visuals.getLabel();
        this.review = visuals.getReview();
        this.openHours = visuals.getOpenHours();
        this.tagline = tagline;
        this.status = details.getStatus();
        this.headline = headline;
        this.actions = actions;
    }

    /**
     * Chained setters store values in plain fields; anything left unset reaches LocalInfo as null,
     * or as 0 for distance.
     */
    public static class Builder {
        // LocalInfo
        private String id;
        private String title;
        private String address;
        private String fullAddress;
        private int distance;
        private String rating;
        private Address location;
        private String phone;
        private String website;
        private String hours;
        private String fax;
        private String imageUrl;
        private String thumbnailUrl;
        private String category;
        private String tagline;
        private ArrayList<Action> actions;
        // Details
        private String description;
        private String url;
        /**
         * These flags are kept as the strings "true" or "false" (or null if never set) because
         * build() passes them positionally into the String slots of Details and Visuals.
         */
        private String snippetEnabled;
        private String sourceEnabled;
        private String statusEnabled;
        // Visuals
        private String bannerUrl;
        private String iconUrl;
        private String mapEnabled;
        private String iconEnabled;
        private String reviewEnabled;
        private String openHoursEnabled;
        private String openHours;


        public Builder setActions(ArrayList<Action> actions) {
            this.actions = actions;
            return this;
        }

        public Builder setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setRating(String rating) {
            this.rating = rating;
            return this;
        }

        public Builder setFax(String fax) {
            this.fax = fax;
            return this;
        }

        public Builder setHours(String hours) {
            this.hours = hours;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setTagline(String tagline) {
            this.tagline = tagline;
            return this;
        }

        public Builder setLocation(Address location) {
            this.location = location;
            return this;
        }

        public Builder setMapEnabled(boolean mapEnabled) {
            this.mapEnabled = mapEnabled ? "true" : "false";
            return this;
        }

        public Builder setIconEnabled(boolean iconEnabled) {
            this.iconEnabled = iconEnabled ? "true" : "false";
            return this;
        }

        public Builder setSourceEnabled(boolean sourceEnabled) {
            this.sourceEnabled = sourceEnabled ? "true" : "false";
            return this;
        }

        public Builder setReviewEnabled(boolean reviewEnabled) {
            this.reviewEnabled = reviewEnabled ? "true" : "false";
            return this;
        }

        /**
         * The resulting string ends up in headline, not openHours; see build().
         */
        public Builder setOpenHoursEnabled(boolean openHoursEnabled) {
            this.openHoursEnabled = openHoursEnabled ? "true" : "false";
            return this;
        }

        public Builder setStatusEnabled(boolean statusEnabled) {
            this.statusEnabled = statusEnabled ? "true" : "false";
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setSnippetEnabled(boolean snippetEnabled) {
            this.snippetEnabled = snippetEnabled ? "true" : "false";
            return this;
        }

        /**
         * distance stays 0 when this is never called, since it is an int field.
         */
        public Builder setDistance(int distance) {
            this.distance = distance;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
            return this;
        }

        public Builder setOpenHours(String openHours) {
            this.openHours = openHours;
            return this;
        }

        /**
         * Values reach LocalInfo by position: subtitle is always null, snippet, source and status
         * receive the snippet, source and status flags, mapUrl, label and review receive the map,
         * icon and review flags, and headline receives the open-hours flag. For example
         * setMapEnabled(true) makes getMapUrl() return "true", and setOpenHoursEnabled(false)
         * makes getHeadline() return "false"; description, url, bannerUrl, iconUrl and openHours
         * pass through unchanged.
         */
        public LocalInfo build() {
            return new LocalInfo(id, title, null, address, fullAddress, distance, rating, location, phone, website, hours, fax, imageUrl, thumbnailUrl,
                    category, new Details(description, url, snippetEnabled, sourceEnabled, statusEnabled), new Visuals(bannerUrl, iconUrl, mapEnabled,
                    iconEnabled, reviewEnabled, openHours), tagline, openHoursEnabled, actions);
        }

    }
}
