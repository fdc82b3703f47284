/*
 * Dismisses the dialog and nothing more; the fragment passed to the constructor is not stored.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class KeepProcessListener implements DialogInterface.OnClickListener {

    public KeepProcessListener(CompressionSettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
