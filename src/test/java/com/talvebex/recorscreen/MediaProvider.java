/*
 * Registers a content provider under the media authority with Robolectric's shadow content
 * resolver, so that the app's MediaStore queries return a MatrixCursor built from the columns and
 * rows a test passes to register. Inserts, updates, deletes and type lookups do nothing.
 */
package com.talvebex.recorscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/** The device's MediaStore, answering every query with the rows a test gives. */
public class MediaProvider extends ContentProvider {
    private final String[] columns;
    private final Object[][] rows;

    private MediaProvider(String[] columns, Object[][] rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Each row must match the columns in length and order, or MatrixCursor.addRow throws when a
     * query runs.
     */
    public static void register(String[] columns, Object[]... rows) {
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider(columns, rows));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection, arguments and sort order are all ignored. Every query gets all
        // rows in the order given, in a new cursor, so each caller reads from the first row.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
