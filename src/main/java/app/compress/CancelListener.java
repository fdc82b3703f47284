/*
 * Dialog button listener whose only action is to close the dialog it belongs to.
 */
package app.compress;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
