/*
 * Lets any Cursor be used where a CrossProcessCursor is required. When the wrapped cursor already
 * implements that interface, fillWindow, getWindow and onMove pass straight through. Otherwise
 * fillWindow copies rows into the supplied CursorWindow by hand, getWindow reports no backing
 * window and every move is allowed. The copy routine is static, so it works on any cursor.
 */
package com.yahoo.mobile.client.yapps.db;

import android.annotation.SuppressLint;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

/**
 * Our version of the CrossProcessCursorWrapper.
 *
 * Delegates to the wrapped cursor when it is itself a CrossProcessCursor,
 * otherwise fills cursor windows on its own.
 */
@SuppressLint("NewApi")
public class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {

    /**
     * The wrapped cursor is kept for the instanceof checks that choose between delegating and the
     * local fallback.
     */
    public final Cursor cursor;

    public CrossProcessCursorWrapper(final Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    public static void cursorFillWindow(
            final Cursor c,
            int position,
            final CursorWindow window
    ) {
        // A start outside 0 to count-1 leaves the window untouched, old contents included.
        if (position < 0 || position >= c.getCount()) {
            return;
        }

        // The window is referenced for the whole copy and released in finally, even when the copy
        // ends through an exception.
        window.acquireReference();
        int oldpos = -2;
        try {
            // The caller's cursor position is saved here and restored after a normal copy, so the
            // fill leaves it where it was.
            oldpos = c.getPosition();
            final int numColumns = c.getColumnCount();
            window.clear();
            // Row numbers passed to the put calls are absolute cursor positions, which the window
            // maps using this start. For example, with 5 rows and position 3 the window starts at
            // 3 and, with room available, receives rows 3 and 4 before moveToNext fails.
            window.setStartPosition(position);
            window.setNumColumns(numColumns);

            if (c.moveToPosition(position)) {
                // allocRow fails once the window is full, which ends the copy with the rows
                // already added.
                while (window.allocRow()) {
                    for (int i = 0; i < numColumns; i++) {
                        final int type = c.getType(i);
                        boolean success = false;
                        switch (type) {
                            case Cursor.FIELD_TYPE_NULL:
                                success = window.putNull(position, i);
                                break;

                            case Cursor.FIELD_TYPE_INTEGER:
                                success = window.putLong(c.getLong(i), position, i);
                                break;

                            case Cursor.FIELD_TYPE_FLOAT:
                                success = window.putDouble(c.getDouble(i), position, i);
                                break;

                            case Cursor.FIELD_TYPE_BLOB:
                                final byte[] blob = c.getBlob(i);
                                success = (blob != null
                                        ? window.putBlob(blob, position, i)
                                        : window.putNull(position, i)
                                );
                                break;

                            default:
                                // Strings and any other types
                                String s = c.getString(i);
                                // Strings and other types are read as strings, and a null value,
                                // like a null blob, is stored as a null cell.
                                success = (s != null
                                        ? window.putString(s, position, i)
                                        : window.putNull(position, i)
                                );
                                break;
                        }

                        // A value that does not fit drops the whole partially written row rather
                        // than leaving it incomplete.
                        if (!success) {
                            window.freeLastRow();
                            break;
                        }
                    }

                    position += 1;
                    if (!c.moveToNext()) {
                        break;
                    }
                }
            }
            c.moveToPosition(oldpos);
        } catch (final IllegalStateException ignored) {
            // The cursor became unusable; stop filling the window
        } finally {
            window.releaseReference();
        }
    }

    @Override
    public void fillWindow(int position, CursorWindow window) {
        if (cursor instanceof CrossProcessCursor) {
            ((CrossProcessCursor) cursor).fillWindow(position, window);
        } else {
            // A cursor that is not cross-process is copied through the static routine above.
            cursorFillWindow(cursor, position, window);
        }
    }

    @Override
    public CursorWindow getWindow() {
        if (cursor instanceof CrossProcessCursor) {
            return ((CrossProcessCursor) cursor).getWindow();
        } else {
            // Without a cross-process cursor there is no window backing the data, so null is
            // returned.
            return null;
        }
    }

    @Override
    public boolean onMove(final int oldPosition, final int newPosition) {
        if (cursor instanceof CrossProcessCursor) {
            return ((CrossProcessCursor) cursor).onMove(oldPosition, newPosition);
        } else {
            // Returning true lets every move proceed.
            return true;
        }
    }
}
