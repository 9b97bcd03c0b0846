package com.yahoo.mobile.android.broadway.beacon;

/**
 * A Beacon contains a URL and the type of action which the URL hits on. The client should fire the
 * beacon base on which type of event it is and once only.
 */

public class Beacon {

    public enum TriggerType {
        /**
         * Each trigger maps to the action string used in templates.
         */
        RENDER("render"), VIEW("view"), CLICK("click");

        private String mAction;

        TriggerType(String action) {
            mAction = action;
        }

        /**
         * Used to retrieve the Yml name of the action type. Should be used for handling action types read from the yml
         * templates
         *
         * @return
         */
        public String getAction() {
            return mAction;
        }
    }

    private TriggerType mTriggerType;
    private String mURL;
    /**
     * Starts false and only ever becomes true, so a beacon fires at most once.
     */
    private boolean mIsFired;

    public Beacon(TriggerType type, String URL) {
        mTriggerType = type;
        mURL = URL;
        mIsFired = false;
    }

    public TriggerType getTriggerType() {
        return mTriggerType;
    }

    public String getURL() {
        return mURL;
    }

    public boolean isFired() {
        return mIsFired;
    }

    /**
     * There is no way to reset, so callers check isFired before firing.
     */
    public void setFired() {
        mIsFired = true;
    }
}
