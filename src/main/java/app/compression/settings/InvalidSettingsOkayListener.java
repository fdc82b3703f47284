/*
 * Dialog button listener that only dismisses the dialog; the constructor ignores the fragment
 * passed to it.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class InvalidSettingsOkayListener implements DialogInterface.OnClickListener {

    public InvalidSettingsOkayListener(CompressionSettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
