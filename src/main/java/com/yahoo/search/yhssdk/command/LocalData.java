/*
 * Carries the details of one place, including its address, contact details, opening hours, review
 * data, coordinates and links, and lets it be passed between Android components as a Parcelable.
 * Every value except lastLocalResult and cardUri is kept as a String, so numbers such as distance,
 * rating, lat and longitude stay in whatever text form the caller supplies. An instance is filled
 * through one of the partial constructors or the setters, and any field left unset stays null.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order, because the parcel
 * carries values by position and not by name.
 */
package com.yahoo.search.yhssdk.command;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalData implements Parcelable{
   
    public String address;
    public String city;
    /**
     * No constructor takes this flag, so it is false unless setLastLocalResult sets it, the field
     * is assigned directly, or it is read from a parcel.
     */
    public boolean lastLocalResult;
    public String state;
    public String zip;
    public String distance;
    public String phone;
    public String type;
    /**
     * Kept as a String rather than a boolean, and stored exactly as given.
     */
    public String isopen;
    public String trackUrl;
    public String sourceUrl;
    public String title;
    public String rating;
    public String description;
    /**
     * The seven per-day hours fields are separate from this one, and no setter derives one from
     * the others.
     */
    public String hours;
    public String friHours;
    public String monHours;
    public String satHours;
    public String sunHours;
    public String thuHours;
    public String tueHours;
    public String wedHours;
    public String photourl;
    public String symbolicPrice;
    public String reviewSource;
    public String numberOfReviews;
    public String website;
    public String menuUrl;
    public String lat;
    /**
     * Read and written through getLong and setLong rather than through accessors named after the
     * field.
     */
    public String longitude;
    public String readMore;
    /**
     * This is the one field that is neither a String nor a primitive, so it goes through
     * writeValue and readValue instead of writeString.
     */
    public Uri cardUri;
    
    public LocalData() {
    }

    /**
     * The int argument is ignored and no field is set, so every String is null and the flag is
     * false. CREATOR uses this constructor to get an empty instance before it reads each field
     * from the parcel.
     */
    public LocalData(int i) {
    }
    
    /**
     * Sets the two links, title, description and address. Every other String stays null.
     */
    public LocalData(String sourceUrl, String trackUrl, String title, String description, String address) {
        super();
        this.sourceUrl = sourceUrl;
        this.trackUrl = trackUrl;
        this.title = title;
        this.description = description;
        this.address = address;
    }
    
    /**
     * All of these arguments are Strings, so the compiler cannot catch a value passed in the wrong
     * position. The three String constructors take overlapping fields in different orders.
     */
    public LocalData(String type, String title, String address, String city, String state, String zip, String phone, String isopen, String distance) {   
        super();
        this.type=type;
        this.title = title;
        this.address = address;
        this.city=city;
        this.state=state;
        this.zip=zip;
        this.phone=phone;
        this.isopen=isopen;
        this.distance=distance;
    }
    
    /**
     * The String overloads are told apart only by how many arguments they take: five, nine and
     * six. This one is the only constructor that sets rating.
     */
    public LocalData(String title, String rating, String distance, String city, String address,
            String phone) {
        super();
        this.title = title;
        this.rating = rating;
        this.distance = distance;
        this.city = city;
        this.address = address;
        this.phone = phone;
    }

    public String getAddress() {
        return this.address;
    }


    public String getCity() {
        return this.city;
    }


    public String getState() {
        return this.state;
    }


    public String getZip() {
        return this.zip;
    }


    public String getDistance() {
        return this.distance;
    }


    public String getPhone() {
        return this.phone;
    }


    public String getType() {
        return this.type;
    }


    public String getIsopen() {
        return this.isopen;
    }


    public void setAddress(String address) { this.address = address; }


    public void setCity(String city) {
        this.city = city;
    }


    public void setState(String state) {
        this.state = state;
    }


    public void setZip(String zip) {
        this.zip = zip;
    }


    public void setDistance(String distance) {
        this.distance = distance;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setType(String type) {
        this.type = type;
    }


    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    
    public String getTrackUrl() {
        return trackUrl;
    }


    public String getSourceUrl() {
        return sourceUrl;
    }


    public String getTitle() {
        return title;
    }


    public String getRating() {
        return rating;
    }


    public String getDescription() {
        return description;
    }
    
    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }


    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setRating(String rating) {
        this.rating = rating;
    }
    
    public String getHours() {
        return hours;
    }


    public String getFriHours() {
        return friHours;
    }


    public String getMonHours() {
        return monHours;
    }


    public String getSatHours() {
        return satHours;
    }


    public String getSunHours() {
        return sunHours;
    }


    public String getThuHours() {
        return thuHours;
    }


    public String getTueHours() {
        return tueHours;
    }


    public String getWedHours() {
        return wedHours;
    }
    
    
    public String getPhotourl() {
        return photourl;
    }


    public String getSymbolicPrice() {
        return symbolicPrice;
    }


    public String getReviewSource() {
        return reviewSource;
    }


    public String getNumberOfReviews() {
        return numberOfReviews;
    }


    public String getWebsite() {
        return website;
    }


    public String getMenuUrl() {
        return menuUrl;
    }


    public String getLat() {
        return lat;
    }


    /**
     * Returns the longitude field. Its name does not match the field it reads.
     */
    public String getLong() {
        return longitude;
    }


    public void setHours(String hours) {
        this.hours = hours;
    }


    public void setFriHours(String friHours) {
        this.friHours = friHours;
    }


    public void setMonHours(String monHours) {
        this.monHours = monHours;
    }


    public void setSatHours(String satHours) {
        this.satHours = satHours;
    }


    public void setSunHours(String sunHours) {
        this.sunHours = sunHours;
    }


    public void setThuHours(String thuHours) {
        this.thuHours = thuHours;
    }


    public void setTueHours(String tueHours) {
        this.tueHours = tueHours;
    }


    public void setWedHours(String wedHours) {
        this.wedHours = wedHours;
    }
    
    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }


    public void setSymbolicPrice(String symbolicPrice) {
        this.symbolicPrice = symbolicPrice;
    }


    public void setReviewSource(String reviewSource) {
        this.reviewSource = reviewSource;
    }


    public void setNumberOfReviews(String numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }


    public void setWebsite(String website) {
        this.website = website;
    }


    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }


    public void setLat(String lat) {
        this.lat = lat;
    }


    /**
     * Writes the longitude field, which getLong returns.
     */
    public void setLong(String lon) {
        this.longitude = lon;
    }
    
    
    public boolean isLastLocalResult() {
        return lastLocalResult;
    }


    public void setLastLocalResult(boolean lastLocalResult) {
        this.lastLocalResult = lastLocalResult;
    }


    public String getReadMore() {
        return readMore;
    }


    public void setReadMore(String readMore) {
        this.readMore = readMore;
    }
    

    public Uri getCardUri() {
        return cardUri;
    }


    public void setCardUri(Uri cardUri) {
        this.cardUri = cardUri;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all thirty String fields, then the flag, then cardUri. The hours are written Monday
     * through Sunday, not in the order they are declared.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lastLocalResult is written as an int, 1 for true and 0 for false.
        dest.writeString(trackUrl);
        dest.writeString(sourceUrl);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(rating);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(phone);
        dest.writeString(isopen);
        // createFromParcel reads the day hours in this same order. If this order changes, the
        // reader must change the same way, or values land in the wrong fields.
        dest.writeString(hours);
        dest.writeString(monHours);
        dest.writeString(tueHours);
        dest.writeString(wedHours);
        dest.writeString(thuHours);
        dest.writeString(friHours);
        dest.writeString(satHours);
        dest.writeString(sunHours);
        dest.writeString(distance);
        dest.writeString(photourl);
        dest.writeString(symbolicPrice);
        dest.writeString(reviewSource);
        dest.writeString(numberOfReviews);
        dest.writeString(website);
        dest.writeString(menuUrl);
        dest.writeString(lat);
        dest.writeString(longitude);
        dest.writeString(readMore);
        dest.writeString(description);
        dest.writeInt(lastLocalResult ? 1 : 0);
        // writeValue tags the value's type before its data, so a null cardUri is written as a null
        // marker and reads back as null.
        dest.writeValue(cardUri);
    }
    
    /**
     * Android finds this public static final field by its name, CREATOR, when it rebuilds a
     * LocalData from a parcel, so the name and the modifiers must stay as they are.
     */
    public static final Parcelable.Creator<LocalData> CREATOR = new Parcelable.Creator<LocalData>() {
        @Override
        public LocalData createFromParcel(Parcel in) {
            // Each read here must match writeToParcel position for position. One missing or extra
            // read shifts every later field.
            LocalData localData = new LocalData(0);
            localData.trackUrl = in.readString();
            localData.sourceUrl = in.readString();
            localData.type =in.readString();
            localData.title = in.readString();
            localData.rating = in.readString();
            localData.address = in.readString();
            localData.city = in.readString();
            localData.state = in.readString();
            localData.zip = in.readString();
            localData.phone=in.readString();
            localData.isopen = in.readString();
            localData.hours = in.readString();
            localData.monHours = in.readString();
            localData.tueHours = in.readString();
            localData.wedHours = in.readString();
            localData.thuHours = in.readString();
            localData.friHours = in.readString();
            localData.satHours = in.readString();
            localData.sunHours = in.readString();
            localData.distance=in.readString();
            localData.photourl = in.readString();
            localData.symbolicPrice = in.readString();
            localData.reviewSource = in.readString();
            localData.numberOfReviews = in.readString();
            localData.website = in.readString();
            localData.menuUrl = in.readString();
            localData.lat = in.readString();
            localData.longitude = in.readString();
            localData.readMore = in.readString();
            localData.description = in.readString();
            // Any non-zero int becomes true, which matches the 1 or 0 that is written.
            localData.lastLocalResult = in.readInt() != 0;
            // Passing the Uri class loader lets readValue rebuild the Uri. The cast accepts null,
            // so an unset cardUri comes back as null.
            localData.cardUri = (Uri) in.readValue(Uri.class.getClassLoader());
            return localData;
        }

        @Override
        public LocalData[] newArray(int size) {
            return new LocalData[size];
        }
    };
    
}
