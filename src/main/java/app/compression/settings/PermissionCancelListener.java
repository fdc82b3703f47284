/*
 * Cancel listener for the permission dialog that only dismisses it; the constructor ignores the
 * fragment.
 */
package app.compression.settings;

import android.content.DialogInterface;

public class PermissionCancelListener implements DialogInterface.OnClickListener {

    public PermissionCancelListener(MainFragment mainFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
