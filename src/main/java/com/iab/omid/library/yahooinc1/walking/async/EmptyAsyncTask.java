/*
 * Clears the stored JSON in the background and returns null, resetting the baseline that update
 * tasks compare against.
 */
package com.iab.omid.library.yahooinc1.walking.async;

public class EmptyAsyncTask extends BaseAsyncTask {

    public EmptyAsyncTask(JsonHolder holder) {
        super(holder);
    }

    @Override
    public String doInBackground(Object[] params) {
        callback.setJson(null);
        return null;
    }

}
