// Host stand-in (not a library) for the device's MediaStore provider (authority "media"): an in-memory SQLite images table.
package host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaProvider extends ContentProvider {
    public static final String TABLE = "images";
    public static final String DELETE_REQUEST_ACTION = "host.DELETE_REQUEST";

    public SQLiteDatabase db;
    /** Delete requests made so far; each request's PendingIntent takes its own request code. */
    private int requests;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, _size INTEGER, width INTEGER, height INTEGER,"
                + " date_modified INTEGER, mime_type TEXT)");
        return true;
    }

    /** True for the images table Uri itself. */
    private static boolean isTable(Uri uri) {
        return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Adds "_id = <id>" for a row Uri (the table Uri plus an id). */
    private static String where(Uri uri, String selection) {
        if (isTable(uri)) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        notifyChange(row);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, where(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, where(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * "create_delete_request": a PendingIntent of a host.DELETE_REQUEST activity carrying the Uris.
     * Extras and ClipData don't tell intents apart, so each request gets a new request code.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        Intent intent = new Intent(DELETE_REQUEST_ACTION);
        // MediaStore.createRequest passes the Uris as a ClipData under "clip_data".
        ClipData clip = extras == null ? null : (ClipData) extras.getParcelable("clip_data");
        if (clip != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (int n = 0; n < clip.getItemCount(); n++) {
                uris.add(clip.getItemAt(n).getUri());
            }
            intent.setClipData(clip);
            intent.putParcelableArrayListExtra("uris", uris);
        }
        Bundle result = new Bundle();
        result.putParcelable("result",
                PendingIntent.getActivity(getContext(), ++requests, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
