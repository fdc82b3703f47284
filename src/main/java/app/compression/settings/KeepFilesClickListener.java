/*
 * A dialog action that closes the dialog without deleting anything, so the original files stay.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class KeepFilesClickListener implements DialogInterface.OnClickListener {
    public KeepFilesClickListener(CompressFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
