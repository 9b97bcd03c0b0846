/*
 * Builds a shop product from a JSON object and lets it travel as a Parcelable. The JSON
 * constructor checks the product's property against a fixed set of store kinds, picks a category
 * from the list name the caller passes, and reads the remaining values leniently with defaults. It
 * also maps shipping codes to constants, collects options into a set and parses each promotion
 * through Promotion. writeToParcel and the Parcel constructor must stay in step: sets are written
 * as lists and rebuilt as HashSets, and promotions travel as a typed list.
 */
package com.yahoo.mobile.client.android.livechat.core.model.ec;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.yahoo.mobile.client.android.livechat.core.model.JsonModel;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends JsonModel {
    private static final String TAG = "Product";

    private String id;
    private String title;
    private int marketPrice;
    private int currentPrice;
    private String link;
    private String image;
    private String seller;
    private String property;
    private int category;
    private String shortDesc;
    /**
     * Holds only the shipping constants TO_HOME, TO_CONV_STORE and EIGHT_HOURS. Codes outside
     * those three are dropped while parsing, and the set keeps each kind at most once.
     */
    private Set<Integer> shippings;
    private Set<String> options;
    private List<Promotion> promotions;

    /**
     * Values getCategory can return. NONE is used for any list name other than the two recognised
     * ones.
     */
    @IntDef({FEATURED, RELATED, NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }

    @IntDef({TO_HOME, TO_CONV_STORE, EIGHT_HOURS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Ship {
    }

    /**
     * The store kinds the JSON constructor accepts; any other property value stops construction.
     */
    @StringDef({HK_BRAND_STORE, AUCTION, SHOPPING, BIGDEAL, STORE, HK_DEALS, HK_AUCTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Property {
    }

    /**
     * Values that may appear in a product's option list.
     */
    @StringDef({BID, BARGAIN, AUCTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {
    }

    public static final String BID = "isbid";
    public static final String BARGAIN = "bargain";

    public static final String HK_AUCTION = "hkauction2";

    public static final String HK_DEALS = "hkdeals";

    public static final String HK_BRAND_STORE = "hkbrandstore";

    public static final String AUCTION = "auction";
    public static final String SHOPPING = "shopping";
    public static final String BIGDEAL = "bigdeal";
    public static final String STORE = "store";

    public static final int NONE = -1;

    public static final int FEATURED = 0;
    public static final int RELATED = 1;

    public static final int TO_HOME = 1;
    public static final int TO_CONV_STORE = 2;
    public static final int EIGHT_HOURS = 3;


    /**
     * Unlike the optional fields below, "property" is read with getString, so a missing key throws
     * JSONException. A value outside the accepted set throws a RuntimeException, which a caller
     * catching only JSONException will not catch.
     */
    public Product(final JSONObject data, final String listName) throws JSONException {
        super(data);
        String property = data.getString("property");

        switch (property) {
            case HK_BRAND_STORE:
            case AUCTION:
            case SHOPPING:
            case BIGDEAL:
            case STORE:
            case HK_DEALS:
            case HK_AUCTION:
                this.property = property;
                break;
            default:
                throw new RuntimeException("Wrong property type");
        }

        // The category depends only on the listName argument, not on the JSON: "ec_featured_list"
        // gives FEATURED, "ec_related_list" gives RELATED, and anything else, null included, gives
        // NONE.
        if ("ec_featured_list".equals(listName)) {
            category = FEATURED;
        } else if ("ec_related_list".equals(listName)) {
            category = RELATED;
        } else {
            category = NONE;
        }

        id = data.optString("id", null);
        title = data.optString("title", "");
        // -1 marks a missing or non-numeric price, so callers must treat negative prices as absent
        // rather than as real amounts.
        marketPrice = data.optInt("marketPrice", -1);
        currentPrice = data.optInt("currentPrice", -1);

        link = data.optString("itemUrl", null);

        // The image URL sits two arrays deep. It comes from the first element of "image", then the
        // first element of that element's own "image" array, then its "url". When either array is
        // missing or empty, image stays "" rather than null.
        JSONArray images = data.optJSONArray("image");

        image = "";
        if (images != null && images.length() > 0 ) {
            JSONArray imgList = images.optJSONObject(0).optJSONArray("image");
            if (imgList != null && imgList.length() > 0) {
                image = imgList.optJSONObject(0).optString("url", "");
            }
        }

        shortDesc = data.optString("shortDesc", null);

        JSONArray shippingArray = data.optJSONArray("shipping");

        shippings = new HashSet<>();
        // Each entry is compared as a string. "1", "2" and "3" map to TO_HOME, TO_CONV_STORE and
        // EIGHT_HOURS, and any other entry is ignored, so ["1","1","4"] leaves just {TO_HOME}.
        if (shippingArray != null && shippingArray.length() > 0) {
            String value;
            for (int i = 0; i < shippingArray.length(); i++) {
                value = shippingArray.optString(i);
                if ("1".equals(value)) {
                    shippings.add(TO_HOME);
                } else if ("2".equals(value)) {
                    shippings.add(TO_CONV_STORE);
                } else if ("3".equals(value)) {
                    shippings.add(EIGHT_HOURS);
                }
            }
        }

        JSONObject extra = data.optJSONObject("extra");

        // seller is only assigned when "extra" is present. Without "extra", or without a seller
        // object inside it, it stays null.
        if (extra != null) {
            JSONObject sellerObj = extra.optJSONObject("seller");
            seller = sellerObj != null ? sellerObj.optString("title", null) : null;
        }

        promotions = new ArrayList<>();
        JSONArray promotionJson = data.optJSONArray("promotion");
        // A promotion that fails to parse is logged with its index and skipped, so one bad entry
        // does not stop the product from being built. The list is never null, even when the key is
        // absent.
        if (promotionJson != null && promotionJson.length() > 0) {
            for (int i = 0; i < promotionJson.length(); i++) {
                try {
                    Promotion p = new Promotion(promotionJson.getJSONObject(i));
                    promotions.add(p);
                } catch (Exception m) {
                    Log.e(TAG, "get promotion fail i  = " + i + " m = " + m.getMessage());
                    m.printStackTrace();
                }
            }
        }

        JSONArray optionsJson = data.optJSONArray("option");

        options = new HashSet<>();
        // Entries that cannot be read as strings are skipped. Duplicate option values collapse
        // because options is a set.
        if (optionsJson != null && optionsJson.length() > 0) {
            for (int i = 0; i < optionsJson.length(); i++) {
                try {
                    options.add(optionsJson.getString(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the fields in the same sequence writeToParcel writes them. The two lists come back
     * before shortDesc and the promotions after it, so moving any write without moving its read
     * misaligns everything after it.
     */
    public Product(Parcel in) {
        super(in);
        this.id = in.readString();
        this.title = in.readString();
        this.marketPrice = in.readInt();
        this.currentPrice = in.readInt();
        this.link = in.readString();
        this.image = in.readString();
        this.seller = in.readString();
        this.property = in.readString();
        this.category = in.readInt();
        // The parceled lists are copied back into HashSets, restoring set semantics. Iteration
        // order may differ from the original object's.
        this.shippings = new HashSet<>(parseListFromParcel(in, Integer.class));
        this.options = new HashSet<>(parseListFromParcel(in, String.class));
        this.shortDesc = in.readString();
        this.promotions = in.createTypedArrayList(Promotion.CREATOR);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeInt(marketPrice);
        parcel.writeInt(currentPrice);
        parcel.writeString(link);
        parcel.writeString(image);
        parcel.writeString(seller);
        parcel.writeString(property);
        parcel.writeInt(category);

        // Parcel has no set writer, so each set is copied into a list. The reader expects
        // shippings first and then options.
        parcel.writeList(new ArrayList<>(shippings));
        parcel.writeList(new ArrayList<>(options));

        parcel.writeString(shortDesc);
        parcel.writeTypedList(promotions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    @Property
    public String getProperty() {
        return property;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    @Category
    public int getCategory() {
        return category;
    }

    public String getSeller() {
        return seller;
    }

    @Ship
    public Set<Integer> getShippings() {
        return shippings;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    /**
     * Checks membership in the option set parsed from the JSON "option" array; an unknown or null
     * value simply returns false.
     */
    public boolean hasOption(@Option String option) {
        return options.contains(option);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Product{");
        sb.append("id='").append(id).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", marketPrice=").append(marketPrice);
        sb.append(", currentPrice=").append(currentPrice);
        sb.append(", link='").append(link).append('\'');
        sb.append(", image='").append(image).append('\'');
        sb.append(", seller='").append(seller).append('\'');
        sb.append(", category=").append(category);
        sb.append(", property=").append(property);
        sb.append(", shortDesc='").append(shortDesc).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Passes the element class's loader to readList so the stored values can be rebuilt as that
     * type. A fresh list is returned on every call.
     */
    private <T> List<T> parseListFromParcel(final Parcel in, Class<T> clazz) {
        final List<T> result = new ArrayList<>();
        in.readList(result, clazz.getClassLoader());
        return result;
    }
}
