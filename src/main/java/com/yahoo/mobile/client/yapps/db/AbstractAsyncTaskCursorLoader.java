package com.yahoo.mobile.client.yapps.db;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

/**
 * This abstract implementation of AsyncTaskLoader deals with the Cursor data,
 * specifically with cleanup scenarios that need to be performed when the loader
 * is reset, or when it is cancelled.
 */
public abstract class AbstractAsyncTaskCursorLoader extends AsyncTaskLoader<Cursor> {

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
    		// An invalid new cursor is ignored and the current one is kept; the finally block
    		// closes the old cursor only if it has been replaced.
    		if (Util.isValid(newCursor)) {
    			cursor = newCursor;

    			if (isStarted()){
    				//Load is started; deliver results
    				if (Log.sLogLevel <= 2){ Log.v("AbstractAsyncTaskCursorLoader", "deliverResult: deliver");}
    				super.deliverResult(cursor);
    			} else {
    				// Load not started
    				if (Log.sLogLevel <= 2){ Log.v("AbstractAsyncTaskCursorLoader", "deliverResult: not started");}
    			}
    		}
    	} finally {
    		// At this point we can release the resources associated with
    		// 'oldCursor'  if needed, as it is no longer needed.
    		if (Util.isValid(oldCursor) && oldCursor != cursor){ oldCursor.close(); }
    	}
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

	public AbstractAsyncTaskCursorLoader(Context context) {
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
    public boolean onCancelLoad() {
 		// The delivered cursor stays open; the cursor of a cancelled load is closed in onCanceled.
 		return super.onCancelLoad();
 	}

    @Override
    public void onCanceled(Cursor data) {
 		cleanUp(data);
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
