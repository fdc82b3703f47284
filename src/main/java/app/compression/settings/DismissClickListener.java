/*
 * A dialog action that only closes the dialog; it answers no to cancelling the process.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(CompressFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
