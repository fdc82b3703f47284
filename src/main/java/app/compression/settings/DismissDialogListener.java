/*
 * Closes the dialog it is attached to and does nothing else; the fragment passed to its
 * constructor is not kept.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(CompressionSettingsFragment fragment) { }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
