package com.quatador.mobile.ads.sponsoredmoments.deals;

import android.text.TextUtils;

import java.util.Currency;

/**
 * Object that represents a deal.
 */

public class SMAdDeal {

    /**
     * Each constant carries the name used in the promotion JSON.
     */
    public enum SMAdDealType {
        AD_DEAL_MONEY_OFF("MONEY_OFF"),
        AD_DEAL_PERCENT_OFF("PERCENT_OFF"),
        AD_DEAL_STRIKE_PRICE("STRIKE_PRICE"),
        AD_DEAL_CUSTOM("CUSTOM"),
        AD_DEAL_UNKNOWN("UNKNOWN");

        private final String mName;

        SMAdDealType(final String name) {
            mName = name;
        }

        public String getAdDealType() {
            return mName;
        }
    }

    public final SMAdDealType dealType;
    public final String dealValue;
    public final long startDate;
    public final long endDate;
    public final String currency;
    public boolean strikePricePresent;
    public String strikePrice;

    /**
     * @param type deal type name; unrecognized names map to AD_DEAL_UNKNOWN
     * @param value deal value - parsed from JSON
     * @param startDate time deal starts in millis, epoch based
     * @param endDate time deal ends in millis, epoch based
     * @param strikePricePresent true or false
     * @param strikePrice  strike price string
     * @param currency ISO 4217 currency code
     */

    public SMAdDeal(final String type, final String value, final long startDate,
                    final long endDate, final boolean strikePricePresent, final String strikePrice, final String currency) {
        // parseDealType calls equals on type, so a null type throws NullPointerException.
        this.dealType = parseDealType(type);
        this.dealValue = value;
        this.startDate = startDate;
        this.endDate = endDate;

        this.strikePricePresent = strikePricePresent;
        this.strikePrice = strikePrice;
        this.currency = currency;
    }

    /**
     * This constructor leaves strikePricePresent false and strikePrice null.
     */
    public SMAdDeal(final String type, final String value, final long startDate,
                    final long endDate, final String currency) {

        this.dealType = parseDealType(type);
        this.dealValue = value;
        this.startDate = startDate;
        this.endDate = endDate;
        this.currency = currency;
    }

    /**
     *
     * @return true if there is a strike price, false if not
     */
    public boolean hasStrikePrice() {
        return strikePricePresent;
    }

    /**
     *
     * @return the strike price if present, otherwise the deal value
     */
    public String getStrikePrice() {
        // Falls back to the deal value when no strike price was parsed, so STRIKE_PRICE deals
        // return their own value.
        String returnVal = dealValue;
        if (hasStrikePrice() == true){
            returnVal = strikePrice;
        }
        return returnVal;
    }

    /**
     *
     * @return string representing the currency
     */
    public String getCurrency() { return currency; }

    /**
     * Returns "US$" when no currency is set or when Currency rejects the code.
     */
    public String getCurrencyDisplay() {
        String DISPLAY_STRING_CURRENCY = "US$";    // The default currency if none is provided
        String returnStringCurrency = DISPLAY_STRING_CURRENCY;
        try {
            // If no currency value provided (null or empty String), then return DISPLAY_STRING_CURRENCY as default
            if (! TextUtils.isEmpty(currency)) {
                Currency catchCurrency = Currency.getInstance(currency);
                // For a three-letter code the first two letters come before the symbol, e.g. "USD"
                // becomes "US$" in a locale whose symbol is "$".
                if(!TextUtils.isEmpty(catchCurrency.getSymbol()) && currency.length() == 3){
                    returnStringCurrency = currency.substring(0, 2) + catchCurrency.getSymbol();
                }else {
                    returnStringCurrency = catchCurrency.getSymbol();
                }
            }
        } catch (Exception e) {
                //do nothing
           }
        return returnStringCurrency;
    }

    /**
     *
     * @return the SMAdDealType of this deal
     */
    public SMAdDealType getSMAdDealType() {
        return dealType;
    }

    /**
     *
     * @return string representing the deal value
     */
    public String getDealValue() {
        return dealValue;
    }

    /**
     *
     * @return time in epoch-based millis this deal starts
     */
    public long getStartDate() {
        return startDate;
    }

    /**
     *
     * @return time in epoch-based millis this deal ends
     */
    public long getEndDate() {
        return endDate;
    }

    public static SMAdDealType parseDealType(String dealType) {
        SMAdDealType adDealType = SMAdDealType.AD_DEAL_UNKNOWN;
        if (dealType.equals("MONEY_OFF")) {
            adDealType = SMAdDealType.AD_DEAL_MONEY_OFF;
        } else if (dealType.equals("PERCENT_OFF")) {
            adDealType = SMAdDealType.AD_DEAL_PERCENT_OFF;
        } else if (dealType.equals("STRIKE_PRICE")) {
            adDealType = SMAdDealType.AD_DEAL_STRIKE_PRICE;
        } else if (dealType.equals("CUSTOM")) {
            adDealType = SMAdDealType.AD_DEAL_CUSTOM;
        }
        return adDealType;
    }

    public boolean isKnownDealType() {
        // Only AD_DEAL_UNKNOWN fails this check.
        return dealType.getAdDealType().equals(SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType()) ||
                dealType.getAdDealType().equals(SMAdDealType.AD_DEAL_PERCENT_OFF.getAdDealType()) ||
                dealType.getAdDealType().equals(SMAdDealType.AD_DEAL_STRIKE_PRICE.getAdDealType()) ||
                dealType.getAdDealType().equals(SMAdDealType.AD_DEAL_CUSTOM.getAdDealType());
    }

    /**
     *
     * @return boolean true if deal is within its live dates, false if not
     */

    public boolean isValid() {
        // Valid only when the type is known and start <= now < end; start and end both default to
        // 0 when missing, so such deals are never valid.
        boolean returnVal = isKnownDealType();
        long nowMillis = System.currentTimeMillis();
        if (returnVal == true) {
            // right now must be afer start
            returnVal = (startDate <= nowMillis);
            /* check if the end date is before the function is called */
            if (returnVal) {
                // The clock is read a second time here, so the two checks can see slightly
                // different times.
                returnVal = (endDate > System.currentTimeMillis());
            }
        }
        return returnVal;
    }
}
