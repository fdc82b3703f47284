/*
 * Handles the confirm button of the dialog shown when a run is already processing. It cancels all
 * work through ProcessService, starts a new run through the fragment's startCompression, then
 * closes the dialog.
 */
package app.compression.settings;

import android.content.DialogInterface;

import com.lorleto.compressify.ProcessService;

public class CancelAndStartListener implements DialogInterface.OnClickListener {

    public final CompressionSettingsFragment fragment;

    public CancelAndStartListener(CompressionSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Tüm işlemleri iptal et
        ProcessService.cancelAll();

        // Yeni işlemi başlat
        fragment.startCompression();

        // Dialog'u kapat
        dialog.dismiss();
    }
}
