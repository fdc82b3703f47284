package app.compression.settings;

import android.content.DialogInterface;

/**
 * Dismiss-only button handler; the fragment argument is dropped and never referenced.
 */
public class DismissDialogListener3 implements DialogInterface.OnClickListener {
    public DismissDialogListener3(CompressionSettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
