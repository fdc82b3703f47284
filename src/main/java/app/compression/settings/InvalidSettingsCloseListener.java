/*
 * Dialog button listener that only dismisses the dialog; the fragment given to the constructor is
 * not kept.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class InvalidSettingsCloseListener implements DialogInterface.OnClickListener {
    public InvalidSettingsCloseListener(CompressionSettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
