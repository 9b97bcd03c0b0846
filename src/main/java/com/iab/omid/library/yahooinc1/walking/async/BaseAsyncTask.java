/*
 * Base for these tasks: subclasses compute a string in the background, and onPostExecute reports
 * completion to a listener, which is how the serial executor chains tasks. The holder is the JSON
 * store that subclasses read and overwrite.
 */
package com.iab.omid.library.yahooinc1.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class BaseAsyncTask extends AsyncTask<Object, Void, String> {

    public interface TaskListener {
        void onTaskFinished(BaseAsyncTask task);
    }

    public interface JsonHolder {
        JSONObject getJson();

        void setJson(JSONObject json);
    }

    protected final JsonHolder callback;
    public TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(String s) {
        // Without a listener, nothing is told of completion and no next task is started.
        if(listener != null) {
            listener.onTaskFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    public BaseAsyncTask(JsonHolder callback) {
        this.callback = callback;
    }

}
