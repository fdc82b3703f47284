/*
 * Builds one GalleryData snapshot in a single pass over a MediaStore cursor. Each row becomes a
 * GalleryImage that joins the flat list and the folder for its parent directory, which is created
 * the first time it is seen. A row is selected again if its id was selected before. Folders are
 * created in cursor order, newest first, and sorted by name at the end.
 */
package app.compress.task;

import android.database.Cursor;
import android.provider.MediaStore;

import com.lorleto.compressify.App;

import app.compress.model.GalleryData;
import app.compress.model.GalleryImage;
import app.compress.model.QueuedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Loads the gallery from MediaStore's external images, newest first, grouped into folders by
 * directory and sorted by folder name. Images selected before that still exist stay selected.
 */
public class ImageCallback implements Callable<GalleryData> {

    /**
     * The column order here fixes the cursor indices 0 to 6 that call() reads.
     */
    public static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_MODIFIED};

    @Override
    public GalleryData call() {
        // The earlier selection is copied first and matched by id, because the new rows are new
        // objects; ids no longer in MediaStore drop out of the selection.
        Set<Long> selectedIds = new HashSet<>();
        for (GalleryImage image : new ArrayList<>(App.selectedImages.d()))
            selectedIds.add(image.id);

        GalleryData data = new GalleryData();
        data.images = new ArrayList<>();
        data.selectedImages = new LinkedHashSet<>();
        LinkedHashMap<String, QueuedFile> folders = new LinkedHashMap<>();
        try (Cursor cursor = App.instance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor leaves every list empty.
            while (cursor != null && cursor.moveToNext()) {
                GalleryImage image = new GalleryImage();
                image.id = cursor.getLong(0);
                image.path = cursor.getString(1);
                image.name = cursor.getString(2);
                image.size = cursor.getLong(3);
                image.width = cursor.getInt(4);
                image.height = cursor.getInt(5);
                // MediaStore keeps seconds.
                image.dateModified = cursor.getLong(6) * 1000;

                // Folders are keyed by the full directory path, so two directories with the same
                // last name stay separate folders.
                String directory = new File(image.path).getParent();
                QueuedFile folder = folders.get(directory);
                if (folder == null) {
                    folder = new QueuedFile();
                    folder.name = new File(directory).getName();
                    // Rows come newest first, so each folder's thumbnail is its newest image.
                    folder.thumbnailPath = image.path;
                    folders.put(directory, folder);
                }
                image.folder = folder;
                folder.images.add(image);
                data.images.add(image);
                if (selectedIds.contains(image.id)) {
                    folder.selectedImages.add(image);
                    data.selectedImages.add(image);
                }
            }
        }
        data.folders = new ArrayList<>(folders.values());
        // The sort uses QueuedFile.compareTo: name first, then the image count and the selected
        // count.
        Collections.sort(data.folders);
        return data;
    }
}
