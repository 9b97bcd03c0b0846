package com.yahoo.mobile.client.yapps.db;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

/**
 * This abstract implementation of AsyncTaskLoader deals with the Cursor data,
 * specifically with cleanup scenarios that need to be performed when the loader
 * is reset, or when it is cancelled.
 */
public abstract class AbstractSupportAsyncTaskCursorLoader extends AsyncTaskLoader<Cursor> {

    public Cursor       cursor = null;

    @Override
    public void deliverResult(Cursor newCursor){

    	if (isReset()){
    		//Loader has been reset; discard any new result
    		if (Util.isValid(cursor)){ cursor = null; }
    		if (Log.sLogLevel <= 2){ Log.v("AbstractAsyncTaskCursorLoader", "deliverResult:  reset"); }
    		return;
    	}
    	Cursor oldCursor = cursor;
    	try {
    		// Unlike the framework variant, the same cursor is not redelivered; onStartLoading's
    		// redelivery of the cached cursor is therefore skipped.
    		if(Util.isValid(newCursor) && oldCursor != newCursor) {
    			cursor = newCursor;

    			if (isStarted()){
    				//Load is started; deliver results
    				if (Log.sLogLevel <= 2){ Log.v("AbstractAsyncTaskCursorLoader", "deliverResult: deliver");}
    				super.deliverResult(cursor);
    			} else {
    				// Load not started
    				if (Log.sLogLevel <= 2){ Log.v("AbstractAsyncTaskCursorLoader", "deliverResult: not started");}
    			}
    		} else {
    			// no changes to cursor
    			if (Log.sLogLevel <= 2) {
    				// Reached for a null, closed or identical cursor; the current cursor stays in
    				// place.
    				Log.v("AbstractAsyncTaskCursorLoader", "deliverResult: invalid or same cursor");
    			}
    		}
    	} finally {
    		// At this point we can release the resources associated with
    		// 'oldCursor'  if needed, as it is no longer needed.
    		if (Util.isValid(oldCursor) && oldCursor != cursor){ oldCursor.close(); }
    	}
    }

    @Override
    public void onCanceled(final Cursor cursor) {
        // The load has been canceled, so we should release the resources
        // associated with 'cursor'.
        if (Util.isValid(cursor)){ cursor.close(); }
    }

    @Override
    public Cursor loadInBackground(){

    	Cursor result = loadCursor();

    	//Ensure that the cursor is populated
    	if (Util.isValid(result)){ result.getCount(); }

    	//Return result
    	return result;
    }

	//== Public Constructors

	public AbstractSupportAsyncTaskCursorLoader(Context context) {
		super(context);
	}

    /**
     * Return the Cursor that needs to be loaded.
     *
     * This method is called by {@link #loadInBackground()}.
     */
    public abstract Cursor loadCursor();

    public void cleanUp(Cursor cursor) {
		if (Util.isValid(cursor))
			cursor.close();
	}

    @Override
	public void onReset(){ super.onReset(); onStopLoading(); cleanUp(cursor); }

    @Override
    public void onStartLoading(){

    	super.onStartLoading();

        // If there is a current cursor, then deliver it
        if (cursor != null){ deliverResult(cursor); }

        boolean contentChanged = takeContentChanged();
        // Force load only if transaction changed the database or if you have no cursor.
        if (contentChanged || cursor == null) {
        	if (Log.sLogLevel <= 2){ Log.v("AbstractAsyncTaskCursorLoader", "onStartLoading: forceLoad() called."); }
        	// Force load will call loadInBackground()
        	forceLoad();
        }
    }

    @Override
    public void onStopLoading(){ super.onStopLoading(); cancelLoad(); }

    //== Debug and Logging

	public String getLogTag(){	return "AbstractAsyncTaskCursorLoader"; }

}
