/*
 * Confirm-button listener for the delete dialog: it queues the images it was given for background
 * deletion, and then it closes the dialog.
 */
package app.compress;

import android.content.DialogInterface;

import app.compress.model.GalleryImage;

import java.util.List;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final List<GalleryImage> images;

    public DeleteConfirmListener(List<GalleryImage> images) {
        this.images = images;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageActions.deleteInBackground(images);
        dialog.dismiss();
    }
}
