/*
 * Holds display and behavior settings for the ad feedback UI, created through the nested Builder.
 * Builder starts every field at a default, each setter returns the same builder so calls chain,
 * and createAdFeedbackConfig copies the current values into a new AdFeedbackConfig. The outer
 * class only exposes getters over public fields; its own constructor sets nothing, so an instance
 * made without the builder has null strings, zero numbers and false flags instead of the builder
 * defaults.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback;

public class AdFeedbackConfig{

    public String headingFontFamily;
    public String bodyFontFamily;
    /**
     * Colors are kept as strings such as #f5f8fa; nothing here checks their format.
     */
    public String backgroundColor;
    public String confirmationBackgroundColor;
    /**
     * No unit or range is enforced here; whatever the builder holds is copied through unchanged.
     */
    public int toastDismissTime;
    public int maxCharacterCount;
    public boolean fujiStyleToast;
    public boolean darkMode;
    public boolean fujiStyle;
    public boolean enableCloseAd;
    public boolean enableNegativeFeedbackOptions;
    public boolean enableFeedbackHeader;
    /**
     * Stays null unless the builder's setAdFeedbackMenuConfig is called.
     */
    public AdFeedbackMenuConfig menuConfig;

    public AdFeedbackConfig(){

    }

    public String getAdFeedbackHeadingFontFamily(){
        return headingFontFamily;
    }

    public String getAdFeedbackBodyFontFamily(){
        return bodyFontFamily;
    }

    public String getAdFeedbackBackgroundColor(){
        return backgroundColor;
    }

    public String getAdFeedbackConfirmationBackgroundColor(){
        return confirmationBackgroundColor;
    }

    public int getAdFeedbackToastDismissTime(){
        return toastDismissTime;
    }

    public int getAdFeedbackMaxCharacterCount(){
        return maxCharacterCount;
    }

    public boolean getAdFeebackDarkMode(){
        return darkMode;
    }

    public boolean getAdFeebackFujiStyle(){
        return fujiStyle;
    }

    public boolean getAdFeebackFujiStyleToast(){
        return fujiStyleToast;
    }

    public AdFeedbackMenuConfig getAdFeedbackMenuConfig(){
        return menuConfig;
    }

    public boolean getEnableCloseAd() {
        return enableCloseAd;
    }

    public boolean getEnableNegativeFeedbackOptions() {
        return enableNegativeFeedbackOptions;
    }

    public boolean getEnableFeedbackHeader() {
        return enableFeedbackHeader;
    }

    /**
     * Its fields are public, so they can also be assigned directly before creating; one builder
     * can be reused, and each create call yields a separate config from the values held at that
     * moment.
     */
    public static class Builder{

        /**
         * These defaults apply to any setting not changed before createAdFeedbackConfig.
         */
        public String headingFontFamily = "yahoo_sans_black";
        public String bodyFontFamily = "yahoo_sans_medium";
        public String backgroundColor = "#f5f8fa";
        public String confirmationBackgroundColor = "#188fff";
        /**
         * 5000 and 500 pass through unchecked, so zero or negative values set here reach the
         * config as given.
         */
        public int toastDismissTime = 5000;
        public int maxCharacterCount = 500;
        public boolean fujiStyleToast = false;
        public boolean fujiStyle = false;
        public boolean darkMode = false;
        public boolean enableCloseAd = false;
        public boolean enableNegativeFeedbackOptions = false;
        public boolean enableFeedbackHeader = false;
        /**
         * Has no default and stays null unless set.
         */
        public AdFeedbackMenuConfig menuConfig;

        public Builder(){

        }

        public Builder setAdFeedbackHeadingFontFamily(String headingFontFamily){
            this.headingFontFamily = headingFontFamily;
            return this;
        }

        public Builder setAdFeedbackBodyFontFamily(String bodyFontFamily){
            this.bodyFontFamily = bodyFontFamily;
            return this;
        }

        public Builder setAdFeedbackBackgroundColor(String backgroundColor){
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setAdFeedbackConfirmationBackgroundColor(String confirmationBackgroundColor){
            this.confirmationBackgroundColor = confirmationBackgroundColor;
            return this;
        }

        public Builder setAdFeedbackToastDismissTime(int toastDismissTime){
            this.toastDismissTime = toastDismissTime;
            return this;
        }

        public Builder setAdFeedbackMaxCharacterCount(int maxCharacterCount){
            this.maxCharacterCount = maxCharacterCount;
            return this;
        }

        public Builder setAdfeedbackFujiStyleToast(boolean isFujiStyleToast){
            this.fujiStyleToast = isFujiStyleToast;
            return this;
        }


        public Builder setAdFeedbackDarkMode(boolean isDarkMode){
            this.darkMode = isDarkMode;
            return this;
        }

        public Builder setAdFeedbackFujiStyle(boolean isFujiStyle){
            this.fujiStyle = isFujiStyle;
            return this;
        }

        public Builder setAdFeedbackMenuConfig(AdFeedbackMenuConfig menuConfig){
            this.menuConfig = menuConfig;
            return this;
        }

        public Builder setEnableCloseAd(boolean enableCloseAd) {
            this.enableCloseAd = enableCloseAd;
            return this;
        }

        public Builder setEnableNegativeFeedbackOptions(boolean enableNegativeFeedbackOptions) {
            this.enableNegativeFeedbackOptions = enableNegativeFeedbackOptions;
            return this;
        }

        public Builder setEnableFeedbackHeader(boolean enableFeedbackHeader) {
            this.enableFeedbackHeader = enableFeedbackHeader;
            return this;
        }

        /**
         * Copies values at call time, so later builder changes leave a config already made
         * untouched; menuConfig, however, is the same object reference in both.
         */
        public AdFeedbackConfig createAdFeedbackConfig(){
            AdFeedbackConfig adFeedbackConfig = new AdFeedbackConfig();
            adFeedbackConfig.headingFontFamily = headingFontFamily;
            adFeedbackConfig.bodyFontFamily = bodyFontFamily;
            adFeedbackConfig.backgroundColor = backgroundColor;
            adFeedbackConfig.confirmationBackgroundColor = confirmationBackgroundColor;
            adFeedbackConfig.toastDismissTime = toastDismissTime;
            adFeedbackConfig.maxCharacterCount = maxCharacterCount;
            adFeedbackConfig.fujiStyleToast = fujiStyleToast;
            adFeedbackConfig.darkMode = darkMode;
            adFeedbackConfig.menuConfig = menuConfig;

            adFeedbackConfig.fujiStyle = fujiStyle;
            adFeedbackConfig.enableCloseAd = enableCloseAd;
            adFeedbackConfig.enableNegativeFeedbackOptions = enableNegativeFeedbackOptions;
            adFeedbackConfig.enableFeedbackHeader = enableFeedbackHeader;
            return adFeedbackConfig;
        }
    }

}
