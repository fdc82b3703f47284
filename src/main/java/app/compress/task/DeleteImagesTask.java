/*
 * Each image loses its MediaStore row, found by its id, and then its file, found by its path; an
 * empty list still returns the message, with a count of 0.
 */
package app.compress.task;

import android.content.ContentUris;
import android.provider.MediaStore;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;

import app.compress.model.GalleryImage;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deletes each image's MediaStore row and file; returns the message that tells how many went.
 */
public class DeleteImagesTask implements Callable<String> {

    public final List<GalleryImage> images;

    public DeleteImagesTask(List<GalleryImage> images) {
        this.images = images;
    }

    @Override
    public String call() {
        int deleted = 0;
        for (GalleryImage image : images) {
            App.instance.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.id), null, null);
            // Only files that File.delete reports as removed are counted; the result of the row
            // deletion is not checked, so an image with no row can still count.
            if (new File(image.path).delete())
                deleted++;
        }
        return App.instance.getString(R.string.images_deleted, deleted);
    }
}
