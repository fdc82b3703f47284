package app.compression.settings;

import android.content.DialogInterface;

/**
 * Dismiss-only button handler; the constructor ignores the fragment, so nothing outlives the
 * dialog.
 */
public class DismissDialogListener22 implements DialogInterface.OnClickListener {

    public DismissDialogListener22(CompressionSettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
