// Host stand-in (not a library) for the device's media scanner: a Robolectric shadow of
// MediaScannerConnection.scanFile that adds each scanned file to the "media" provider, as a
// device's scanner adds it to MediaStore. Registered in robolectric.properties (shadows=).
package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ContentResolver resolver = context.getContentResolver();
        for (String path : paths) {
            File file = new File(path);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            ContentValues values = new ContentValues();
            values.put(Media.DATA, path);
            values.put(Media.DISPLAY_NAME, file.getName());
            values.put(Media.SIZE, file.length());
            values.put(Media.WIDTH, bounds.outWidth);
            values.put(Media.HEIGHT, bounds.outHeight);
            values.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
            Uri uri = null;
            try (Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID},
                    Media.DATA + " = ?", new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst())
                    uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
            // A file scanned again keeps its row, as on a device.
            if (uri == null)
                uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
            else
                resolver.update(uri, values, null, null);
            if (callback != null)
                callback.onScanCompleted(path, uri);
        }
    }
}
