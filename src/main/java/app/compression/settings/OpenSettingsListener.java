/*
 * Okay-button listener for the permission dialog: it opens the system app-details page through the
 * stored fragment and then dismisses the dialog.
 */
package app.compression.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorleto.compressify.App;

public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;

    public OpenSettingsListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // open this app's system settings page
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" scheme carrying the app's own package name picks which app's details page
        // the settings action opens.
        intent.setData(Uri.fromParts("package", App.instance.getPackageName(), null));
        fragment.N0(intent);
        dialog.dismiss();
    }
}
