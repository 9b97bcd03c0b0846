/*
 * Finds device contacts whose display name contains the typed text and delivers them as type 200
 * suggestions to an ISearchTaskListener. searchContacts runs the lookup on an AsyncTask and
 * reports on the main thread. getDataByRankingId reads one contact synchronously on the caller's
 * thread. Both go through query, which checks the permission, reads the contacts provider in
 * display name order and caps the results. The listener and the running task are the state kept
 * between calls.
 */
package com.yahoo.search.yhssdk.command;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.interfaces.ISearchTaskListener;

import java.util.ArrayList;

/**
 * Looks up the device's contacts whose name matches the typed query (type 200 suggestions), the contact
 * counterpart of ApplicationSearchTask. A contact's ranking id is its lookup key. Without the contacts
 * permission it finds nothing.
 */
public class ContactSearchTask {

    private static final int TYPE_CONTACT = 200;
    private static final int MAX_RESULTS = 5;

    private final Context context;
    private ISearchTaskListener searchTaskListener;
    private LookUpTask lookUpTask;

    public ContactSearchTask(Context context) {
        this.context = context;
    }

    public void setSearchTaskListener(ISearchTaskListener searchTaskListener) {
        this.searchTaskListener = searchTaskListener;
    }

    /** Looks the query up off the main thread; only the latest query's results reach the listener. */
    public void searchContacts(String query) {
        // cancel(false) lets a running lookup finish, but AsyncTask then calls onCancelled instead
        // of onPostExecute, so a superseded query's results are dropped.
        if (lookUpTask != null) {
            lookUpTask.cancel(false);
        }
        lookUpTask = new LookUpTask();
        lookUpTask.execute(query);
    }

    /** The contact of a saved ranking, or null when it is gone or cannot be read. */
    public SearchAssistData getDataByRankingId(String rankingId) {
        // An exact lookup-key match with a limit of 1; the null query leaves the result without
        // typed text.
        ArrayList<SearchAssistData> found = query(ContactsContract.Contacts.LOOKUP_KEY + " = ?",
                new String[]{rankingId}, null, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean canRead() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    ArrayList<SearchAssistData> search(String query) {
        // Null or whitespace-only input, such as "  ", returns an empty list without touching the
        // provider.
        if (query == null || TextUtils.isEmpty(query.trim())) {
            return new ArrayList<>();
        }
        // The trimmed text is wrapped in wildcards, so "ann" becomes "%ann%" and matches "Joanne";
        // the untrimmed query is kept as the typed text.
        return query(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + " LIKE ?",
                new String[]{"%" + query.trim() + "%"}, query, MAX_RESULTS);
    }

    private ArrayList<SearchAssistData> query(String selection, String[] args, String query, int max) {
        ArrayList<SearchAssistData> data = new ArrayList<>();
        if (!canRead()) {
            return data;
        }
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.Contacts.LOOKUP_KEY},
                selection, args, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY);
        if (cursor == null) {
            return data;
        }
        try {
            // Rows with a null name or lookup key are skipped and do not count toward max.
            while (cursor.moveToNext() && data.size() < max) {
                String name = cursor.getString(0);
                String lookupKey = cursor.getString(1);
                if (name != null && lookupKey != null) {
                    data.add(new SearchAssistData(null, name, TYPE_CONTACT, lookupKey, query));
                }
            }
        } finally {
            // In finally so the cursor is closed even when reading a row throws.
            cursor.close();
        }
        return data;
    }

    private final class LookUpTask extends AsyncTask<String, Void, ArrayList<SearchAssistData>> {

        @Override
        protected ArrayList<SearchAssistData> doInBackground(String... queries) {
            return search(queries[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<SearchAssistData> result) {
            // The listener is read when the result arrives, so one set after searchContacts still
            // receives it; with none set, the result is dropped.
            ISearchTaskListener listener = searchTaskListener;
            if (listener != null) {
                listener.onSearchTaskFinish(result);
            }
        }
    }
}
