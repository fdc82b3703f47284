/*
 * A dialog action that hands the collected original files to ImageActions.deleteInBackground, then
 * closes the dialog.
 */
package app.compression.settings;

import android.content.DialogInterface;

import app.compress.ImageActions;

import java.util.List;

public class DeleteOriginalsClickListener implements DialogInterface.OnClickListener {
    public final List files;

    public DeleteOriginalsClickListener(CompressFragment fragment, List files) {
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageActions.deleteInBackground(files);

        dialog.dismiss();
    }
}
