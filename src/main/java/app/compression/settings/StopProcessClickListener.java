/*
 * A dialog action that calls ProcessService.cancelAll and then closes the dialog, once cancelling
 * is confirmed.
 */
package app.compression.settings;

import android.content.DialogInterface;

import com.lorleto.compressify.ProcessService;

public class StopProcessClickListener implements DialogInterface.OnClickListener {
    public StopProcessClickListener(CompressFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProcessService.cancelAll();

        dialog.dismiss();
    }
}
