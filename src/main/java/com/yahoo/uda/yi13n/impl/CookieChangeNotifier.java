package com.yahoo.uda.yi13n.impl;

import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.HttpCookie;

/**
     * Runnable class responsible for notifying all registered observers of updates on YI13N Cookie data.
     */
    public final class CookieChangeNotifier implements Runnable {

        public final I13NJSBridge bridge;
        public final YI13N.OnCookieChangeObserver observer;
        public final YI13NImpl impl;

        /** Constructor.
         *
         * @param localObject The I13NJSBridge object associated with the app.
         * @param localOnCookieChangeObserver The observer interested in the OnCookieChange event.
         * If the observer provided is null then all registered observers
         * are notified of the cookie update event.
         * @param localYI13N The YI13NImpl object associated with the app.
         */
        public CookieChangeNotifier(I13NJSBridge localObject,
                             YI13N.OnCookieChangeObserver localOnCookieChangeObserver,
                             YI13NImpl localYI13N) {
            this.bridge = localObject;
            this.observer = localOnCookieChangeObserver;
            this.impl = localYI13N;
        }

        /**
         * Notify observers about cookie values being updated.
         */
        @Override
        public final void run() {
            boolean isCurrentCookieIdFound = false;
            String errorCodeValueForHTTPCookie = "";

            // Identity of the current cookie data, used as the only key kept in mWvStorage.
            I13NJSBridge.CookieIdentity currentCookieId = new I13NJSBridge.CookieIdentity(bridge.mCachedCookieData);
            // Linear search relies on CookieIdentity.equals; the stored value is reused instead of
            // being rebuilt.
            for (I13NJSBridge.CookieIdentity id : bridge.mWvStorage.keySet()) {
                if (id.equals(currentCookieId)) {
                    isCurrentCookieIdFound = true;
                    errorCodeValueForHTTPCookie = bridge.mWvStorage.get(id);
                    break;
                }
            }

            // not cached yet: build the value from the current cookie data
            if (!isCurrentCookieIdFound) {
                errorCodeValueForHTTPCookie = I13NJSBridge.buildCookieValue(bridge, bridge.mCachedCookieData);
            }
            // Clearing before put leaves at most one entry, so the cache holds only the latest
            // cookie identity.
            bridge.mWvStorage.clear();
            bridge.mWvStorage.put(currentCookieId, errorCodeValueForHTTPCookie);

            // Cookie named "WV", scoped to ".portal.example", lifetime of ONE_YR_SECONDS.
            final HttpCookie errorCodeCookie = Utils.generateHTTPCookieObject(
                    "WV",
                    errorCodeValueForHTTPCookie,
                    ".portal.example",
                    Constants.ONE_YR_SECONDS);

            final YI13NCookieData cookieData = new YI13NCookieData(bridge.mCachedCookieData, errorCodeCookie);

            // A null observer means broadcast to every registered observer; otherwise only the
            // given one is notified.
            if (this.observer == null) {
                for (YI13N.OnCookieChangeObserver eachObserver : bridge.mCookieChangeObservers) {
                    Logger.d("I13NJSBridge","Going through the observers to send out notifications for i13n CookieData");
                    eachObserver.onCookieChanged(this.impl, cookieData);
                }
            } else {
                observer.onCookieChanged(this.impl, cookieData);
            }
        }
    }
