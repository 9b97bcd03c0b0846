package com.quatador.mobile.ads.sponsoredmoments.deals;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Class to hold a set of SMAdDeal objects.<br>
 *
 * Object instantiated form a JSONAray.  Fields in the JSON not required - should be empty strings on get*().
 *<p><pre>
 * [{
 * "uuid": "foo1",
 * "currency": "US$",
 * "startDate": 1531252116000,
 * "endDate": 1531252116000,
 * "platform": ["android"],
 * "value": {"PERCENT_OFF": "35", "STRIKE_PRICE": "US$50"}
 * }, {
 * "uuid": "foo2",
 * "currency": "US$",
 * "startDate": 1531252116000,
 * "endDate": 1531252116000,
 * "platform": ["android"],
 * "value": {"MONEY_OFF": "35"}
 *  }]
 */
public class SMAdsPromotions{

    public final static String TAG = SMAdsPromotions.class.getSimpleName();
    public final static String MONEY_OFF = "MONEY_OFF";
    public final static String PERCENT_OFF = "PERCENT_OFF";
    public final static String STRIKE_PRICE = "STRIKE_PRICE";
    public final static String CUSTOM = "CUSTOM";
    public final static String CURRENCY = "currency";
    public final static String START_DATE = "startDate";
    public final static String END_DATE = "endDate";
    public final static String DEAL_TAG = "value";
    public final static int ISO_4217_CURRENCY_CODE_SIZE = 3;
    public final static String DEAL_CURRENCY = "US$";
    public final static String DEAL_PERCENT = "%";
    public final static String DEAL_OFF_SUFFIX = "OFF";


    public final ArrayList<SMAdDeal> deals = new ArrayList<SMAdDeal>();

    /**
     *
     * @param dealsJSONArray - this is a json Array - refer to the json in this class's doc for format.
     *
     * For deal values, the json can be either:
     *
     * money_off:  json should be like {"MONEY_OFF":"<number>", "STRIKE_PRICE":"<number>"}, ie, have MONEY_OFF value and optionally STRIKE_PRICE value
     *
     * OR
     *
     * percent_off:  json should be like {"PERCENT_OFF":"<number>", "STRIKE_PRICE":"<number>"}, ie, have PERCENT_OFF value and optionally STRIKE_PRICE value
     *
     *
     */

    public SMAdsPromotions(JSONArray dealsJSONArray){

        JSONObject dealsJSONObject;
        try {
            // One malformed element stops parsing, and the deals already added are kept.
            for (int i = 0; i < dealsJSONArray.length(); ++i) {
                dealsJSONObject = dealsJSONArray.getJSONObject(i);
                if (dealsJSONObject.has(DEAL_TAG)) {
                    // optString and optLong give "" and 0 when a key is missing.
                    String currency = dealsJSONObject.optString(CURRENCY);
                    long startDate = dealsJSONObject.optLong(START_DATE); // a long
                    long endDate = dealsJSONObject.optLong(END_DATE); // a long

                    // getJSONObject throws rather than returning null, so a non-object "value"
                    // reaches the catch.
                    JSONObject dealValuesObject = dealsJSONObject.getJSONObject(DEAL_TAG);

                    if (dealValuesObject != null) {

                        SMAdDeal deal = null;
                        // Only one deal is made per element, with priority MONEY_OFF, then
                        // PERCENT_OFF, then STRIKE_PRICE, then CUSTOM; STRIKE_PRICE joins the
                        // first two as their strike price.
                        if (dealValuesObject.has(MONEY_OFF)) {
                            String strikePrice = null;
                            boolean hasStrikePrice = false;
                            if(dealValuesObject.has(STRIKE_PRICE)) {
                                strikePrice = dealValuesObject.optString(STRIKE_PRICE);
                                hasStrikePrice = true;
                            }

                            deal = new SMAdDeal(MONEY_OFF, dealValuesObject.optString(MONEY_OFF),
                                    startDate, endDate, hasStrikePrice, strikePrice, currency);

                        } else if (dealValuesObject.has(PERCENT_OFF)){
                            String strikePrice = null;
                            boolean hasStrikePrice = false;
                            if(dealValuesObject.has(STRIKE_PRICE)) {
                                strikePrice = dealValuesObject.optString(STRIKE_PRICE);
                                hasStrikePrice = true;
                            }
                            deal = new SMAdDeal(PERCENT_OFF, dealValuesObject.optString(PERCENT_OFF),
                                    startDate, endDate, hasStrikePrice, strikePrice, currency);
                        }else if(dealValuesObject.has(STRIKE_PRICE)){ //STRIKE_PRICE
                            deal = new SMAdDeal(STRIKE_PRICE, dealValuesObject.optString(STRIKE_PRICE),
                                    startDate, endDate, currency);
                        }else if(dealValuesObject.has(CUSTOM)) {
                            deal = new SMAdDeal(CUSTOM, dealValuesObject.optString(CUSTOM),
                                    startDate, endDate, currency);
                        }

                        if (null != deal) {
                            deals.add(deal);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error parsing promotions array" + e);
        }
    }

    /**
     *
     * @return ArrayList\<SMAdDeal\> of all the ad deals in this object
     */
    public ArrayList<SMAdDeal> getSMAdPromotions() {
        // Returns the live list, so changes by callers change this object.
        return deals;
    }

    /**
     *
     * @return an ArrayList\<SMAdDeal\> of all deals that are valid, that is, they are of a known type and the current
     * time is within their start/end date range
     */
    public ArrayList<SMAdDeal> getValidAdPromotions() {
        // Builds a new list on each call and keeps the parse order.
        ArrayList<SMAdDeal> returnArray = new ArrayList<SMAdDeal>();
        final ArrayList<SMAdDeal> dealsArray = this.deals;
        if (dealsArray != null && (dealsArray.size() > 0)){
            for (int i = 0; i < dealsArray.size(); ++i) {
                if (dealsArray.get(i).isValid()) {
                    returnArray.add(dealsArray.get(i));
                }
            }
        }
        return returnArray;
    }

    /**
     * Returns null when no deal is valid at the moment of the call.
     */
    public SMAdDeal getFirstValidAdPromotion() {
        SMAdDeal returnDeal = null;
        ArrayList<SMAdDeal> validPromotions = getValidAdPromotions();
        if(validPromotions != null && validPromotions.size() > 0){
            returnDeal = validPromotions.get(0);
        }
        return returnDeal;
    }
}
