/*
 * Robolectric tests drive the compression settings screen and check that each change on it lands
 * in the static Settings fields, survives a reload and travels in the extras when a batch starts.
 * setUp gives every test five images in two folders, and most tests then select them all and open
 * the screen. Spinner selections, clicks and dialog buttons are each followed by idling the main
 * looper, so that posted callbacks have run before anything is asserted. The tests also cover
 * reset, the error dialog for invalid inputs and the confirm dialog shown while a batch is already
 * processing.
 */
package com.lorleto.compressify;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import app.compress.Settings;
import app.compress.TaskState;
import app.compress.model.CompressionRequest;
import app.compression.settings.CompressionSettingsFragment;

import com.lorleto.compressify.activity.CompressActivity;
import com.lorleto.compressify.activity.CompressionSettingsActivity;
import com.lorleto.compressify.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** The compression settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressionSettingsTest {

    /**
     * Set by open and read by the tests and by compress; each test reassigns them.
     */
    CompressionSettingsActivity act;
    CompressionSettingsFragment f;

    /**
     * Runs before each test so every test starts from the same gallery and shared state, with the
     * defaults App.onCreate loaded from empty preferences.
     */
    @Before
    public void setUp() throws Exception {
        // App.onCreate has loaded the defaults from this test's empty preferences
        Gallery.loadTwoFolders();
    }

    static void idle() {
        // Runs all work queued on the main looper, so listener callbacks and UI updates finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats values as one bracketed, comma-separated string; for example, l("PNG", 75) gives
     * "[PNG, 75]". This lets a whole set of settings be compared at once.
     */
    static String l(Object... o) {
        return Arrays.asList(o).toString();
    }

    /**
     * Lists the nine settings in the same order that req uses, so s() equals req(intent) exactly
     * when the request carries the current settings.
     */
    static String s() {
        return l(Settings.outputFormat, Settings.resizeMode, Settings.optimizeMode, Settings.maintainAspectRatio,
                Settings.maxWidth, Settings.maxHeight, Settings.percentage, Settings.quality, Settings.sizeLimit);
    }

    static String req(Intent i) {
        // A missing extra gives null here and the field reads below throw.
        CompressionRequest r = (CompressionRequest) i.getSerializableExtra("EXTRA_COMPRESSION_SETTINGS");
        return l(r.outputFormat, r.resizeMode, r.optimizeMode, r.maintainAspectRatio,
                r.maxWidth, r.maxHeight, r.percentage, r.quality, r.sizeLimit);
    }

    /** Settings as a new start loads them: other values, then App.onCreate's loading step. */
    static String reload() {
        // Every field first gets a value that no saved setting has, so a matching result
        // afterwards proves the values were read back from storage rather than left in memory.
        Settings.outputFormat = null;
        Settings.resizeMode = null;
        Settings.optimizeMode = null;
        // XOR with true flips the boolean, whatever it was.
        Settings.maintainAspectRatio ^= true;
        Settings.maxWidth = Settings.maxHeight = Settings.percentage = Settings.quality = Settings.sizeLimit = -1;
        App.instance.onCreate();
        return s();
    }

    /**
     * setSelection delivers the item-selected callback later; idling makes the fragment react
     * before the test goes on.
     */
    static void sel(Spinner s, int i) {
        s.setSelection(i);
        idle();
    }

    static Class<?> cls(Intent i) throws Exception {
        // Loads the started component's class so it can be compared with a class literal.
        return Class.forName(i.getComponent().getClassName());
    }

    static String str(int id) {
        return App.instance.getString(id);
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    void open(Intent i) {
        // setup() runs the activity through create, start and resume, so a screen that gives up at
        // once is already finishing when this returns.
        act = Robolectric.buildActivity(CompressionSettingsActivity.class, i).setup().get();
        f = (CompressionSettingsFragment) act.fragmentManager.H(R.id.compressionSettingsFragment);
    }

    void select() {
        // Selects every loaded image, kept in load order by the LinkedHashSet.
        App.selectedImages.j(new LinkedHashSet<>(App.images.d()));
    }

    /**
     * Expects the compress click to show a dialog with the given title, and returns it so the
     * caller can read its message or press a button.
     */
    AlertDialog compress(int title) {
        f.compressButton.performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(title), shadowOf(d).getTitle());
        return d;
    }

    static void press(AlertDialog d, int b) {
        d.getButton(b).performClick();
        idle();
    }

    @Test
    public void screenJob() throws Exception {
        // With nothing selected, the screen is finishing right after setup.
        open(null);
        assertTrue(act.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.compression_settings, 0);
        // The menu item starts the settings screen; the test reuses that intent to open it.
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(CompressionSettingsActivity.class, cls(menu));
        open(menu);
        assertFalse(act.isFinishing());
        assertEquals(View.VISIBLE, f.compressButton.getVisibility());
        assertEquals(App.outputPath, text(act.findViewById(R.id.textViewOutput)));

        // Format index 2 gives PNG and resolution index 1 gives PIXEL, as the expected list below
        // shows.
        sel(f.formatSpinner, 2);
        sel(f.resolutionSpinner, 1);
        assertEquals(str(R.string.resolution_pixel_helper), text(f.resolutionHelper));
        assertEquals(View.VISIBLE, f.pixelResolutionLayout.getVisibility());
        assertEquals(View.GONE, f.percentageLayout.getVisibility());
        f.widthInput.setText("800");
        f.heightInput.setText("600");
        // The swap exchanges the inputs, so width 800 and height 600 are stored as maxWidth 600
        // and maxHeight 800.
        f.swapButton.performClick();
        f.aspectRatioSwitch.setChecked(false);
        assertEquals(View.GONE, f.aspectRatioLabel.getVisibility());
        sel(f.compressionSpinner, 1);
        assertEquals(str(R.string.compression_size_helper), text(f.compressionHelper));
        assertEquals(View.GONE, f.qualityLayout.getVisibility());
        f.sizeInput.setText("300");
        // Percentage and quality are left untouched at 75; sizeLimit is 300 from the input.
        assertEquals("[PNG, PIXEL, SIZE, false, 600, 800, 75, 75, 300]", s());

        f.compressButton.performClick();
        idle();
        // With valid settings, one click starts ProcessService and CompressActivity, each carrying
        // a request equal to Settings, marks the status PROCESSING and queues every loaded image.
        Intent service = shadowOf(App.instance).getNextStartedService();
        assertEquals(ProcessService.class, cls(service));
        assertEquals(s(), req(service));
        Intent screen = shadowOf(act).getNextStartedActivity();
        assertEquals(CompressActivity.class, cls(screen));
        assertEquals(s(), req(screen));
        assertEquals(TaskState.PROCESSING, App.statusLiveData.d());
        assertEquals(App.images.d(), App.pendingItems.d());
    }

    @Test
    public void savedRestoredAndReset() {
        select();
        open(null);
        // These defaults are what reset must restore.
        String defaults = s();
        sel(f.formatSpinner, 3);
        sel(f.resolutionSpinner, 2);
        sel(f.compressionSpinner, 1);
        f.aspectRatioSwitch.setChecked(false);
        f.widthInput.setText("800");
        f.heightInput.setText("600");
        // Both labels are five times the progress: 10 gives 50% and 8 gives 40%.
        f.percentageSeekBar.setProgress(10);
        f.qualitySeekBar.setProgress(8);
        f.sizeInput.setText("250");
        assertEquals("50%", text(f.percentageLabel));
        assertEquals("40%", text(f.qualityLabel));
        // Format index 3 gives WEBP and resolution index 2 gives PERCENTAGE; with no swap, width
        // 800 and height 600 stay as entered.
        String saved = "[WEBP, PERCENTAGE, SIZE, false, 800, 600, 50, 40, 250]";
        assertEquals(saved, s());
        assertEquals(saved, reload());

        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.reset, 0);
        // Reset first asks for confirmation; the positive button restores the defaults in memory
        // and in storage, and shows a toast.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.reset_compression_settings), shadowOf(d).getTitle());
        press(d, BUTTON_POSITIVE);
        assertEquals(str(R.string.settings_reset), ShadowToast.getTextOfLatestToast());
        assertEquals(defaults, s());
        assertEquals(defaults, reload());
    }

    @Test
    public void invalidSettingsStartNothing() {
        select();
        open(null);
        // In pixel mode, empty width and height plus quality 0 give three error lines, joined by
        // newlines in that order.
        sel(f.resolutionSpinner, 1);
        f.widthInput.setText("");
        f.heightInput.setText("");
        f.qualitySeekBar.setProgress(0);
        assertEquals(String.join("\n", str(R.string.error_resolution_width), str(R.string.error_resolution_height),
                str(R.string.error_compression_quality)), shadowOf(compress(R.string.invalid_settings)).getMessage());
        // In percentage mode the width and height checks drop out; in size mode the quality check
        // drops out, leaving the percentage and size errors.
        sel(f.resolutionSpinner, 2);
        f.percentageSeekBar.setProgress(0);
        sel(f.compressionSpinner, 1);
        f.sizeInput.setText("");
        assertEquals(str(R.string.error_resolution_percentage) + "\n" + str(R.string.error_compression_size),
                shadowOf(compress(R.string.invalid_settings)).getMessage());
        // Neither invalid attempt started the service or the progress screen.
        assertNull(shadowOf(App.instance).getNextStartedService());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void runningBatchIsCancelledFirst() throws Exception {
        select();
        open(null);
        // A created service stands for the batch already running; the PROCESSING status makes
        // compress ask before cancelling it.
        ProcessService running = Robolectric.buildService(ProcessService.class).create().get();
        App.statusLiveData.j(TaskState.PROCESSING);
        // The negative button leaves the running batch alone and starts nothing.
        press(compress(R.string.cancel_existing_process), BUTTON_NEGATIVE);
        assertFalse(running.cancelled);
        assertNull(shadowOf(App.instance).getNextStartedService());

        // The positive button cancels the running batch, then starts the new one and its screen.
        press(compress(R.string.cancel_existing_process), BUTTON_POSITIVE);
        assertTrue(running.cancelled);
        assertEquals(ProcessService.class, cls(shadowOf(App.instance).getNextStartedService()));
        assertEquals(CompressActivity.class, cls(shadowOf(act).getNextStartedActivity()));
        assertEquals(TaskState.PROCESSING, App.statusLiveData.d());
    }
}
