/*
 * Restores defaults when the reset dialog is confirmed. It moves each widget of the given fragment
 * to a fixed value and relies on the fragment's own listeners to copy those values into Settings
 * and the stored preferences. It then shows a short toast and closes the dialog.
 */
package app.compression.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorleto.compressify.R;

public class ResetSettingsListener implements DialogInterface.OnClickListener {

    public final CompressionSettingsFragment fragment;

    public ResetSettingsListener(CompressionSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Spinnerlar sıfırlanıyor
        fragment.formatSpinner.setSelection(0);
        // Position 0 of each spinner list is ORIGINAL format, ORIGINAL resize mode and QUALITY
        // optimize mode.
        fragment.resolutionSpinner.setSelection(0);
        fragment.compressionSpinner.setSelection(0);

        // Switch ve text input değerleri
        fragment.aspectRatioSwitch.setChecked(true);
        fragment.widthInput.setText(String.valueOf(1920));
        fragment.heightInput.setText(String.valueOf(1080));

        // SeekBar'lar ve boyut girişi varsayılan değerlere ayarlanıyor
        fragment.percentageSeekBar.setProgress(15);
        // Progress 15 becomes 75 through the fragment's step of 5, for both the percentage and the
        // quality.
        fragment.qualitySeekBar.setProgress(15);
        fragment.sizeInput.setText(String.valueOf(1000));

        // Toast bildirimi
        Toast.makeText(fragment.context, fragment.M(R.string.settings_reset), Toast.LENGTH_SHORT).show();

        // Dialog kapanıyor
        dialog.dismiss();
    }
}
