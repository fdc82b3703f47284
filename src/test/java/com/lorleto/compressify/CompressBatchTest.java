/*
 * Robolectric tests that drive whole compression batches. The test sets a selection, taps the
 * settings screen's compress button to start ProcessService, and run() then starts that service
 * and waits while its tasks process every queued image. Single CompressTasks are also run directly
 * on the test thread through out(). One test uses this to check how each request shapes its
 * output, and another to check a cancel from the notification. The assertions read App's static
 * state: selection, queue, counters, totals and results.
 */
package com.lorleto.compressify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;

import com.lorleto.compressify.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.*;

import app.compress.*;
import app.compress.Settings.*;
import app.compress.model.*;

/**
 * The compression batch (ProcessService, CompressTask) and the compress screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressBatchTest {

    @Before
    public void setUp() throws Exception {
        Gallery.device(App.instance);
        Gallery.twoFolders();
        // A picture that can't be decoded.
        try (FileOutputStream out = new FileOutputStream(Gallery.picture("Camera", "x.jpg", 9, 9, 0))) {
            out.write("no picture".getBytes());
        }
        App.instance.loadImages();
        Gallery.settle();
    }

    /**
     * Runs the tasks already posted to the main looper, such as the stopProcessing call that a
     * last task posts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the named images as the selection, taps compress on a freshly set-up settings screen
     * and returns the activity it started; the service start stays queued for run().
     */
    static Intent compress(String... names) {
        LinkedHashSet<GalleryImage> selection = new LinkedHashSet<>();
        for (String name : names)
            selection.add(Gallery.image(name));
        App.selectedImages.j(selection);
        Robolectric.buildActivity(CompressionSettingsActivity.class).setup().get().findViewById(R.id.buttonCompress).performClick();
        idle();
        return next();
    }

    static Intent next() {
        return shadowOf(App.instance).getNextStartedActivity();
    }

    /**
     * Builds ProcessService from the start that the compress button queued. It then polls
     * processedCount every 20 ms and gives up after 1000 polls, about 20 s, so a stuck batch ends
     * in failing assertions instead of a hang.
     */
    static ProcessService run() throws Exception {
        ProcessService service = Robolectric.buildService(ProcessService.class, shadowOf(App.instance).getNextStartedService()).create().startCommand(0, 1).get();
        for (int t = 0; App.instance.processedCount < App.pendingItems.d().size() && t < 1000; t++)
            Thread.sleep(20);
        // The last task posts the end while it holds the service's lock.
        synchronized (service) {
            // Taking the lock waits until the last task has left its synchronized block, so the
            // stopProcessing it posted is already queued when the looper is idled.
            idle();
        }
        return service;
    }

    /**
     * Reads only the file header, so no pixels are decoded; the trailing bar lets several results
     * join into one expected string.
     */
    static String dims(ImageHolder holder) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(holder.compressed.path, o);
        return o.outWidth + "x" + o.outHeight + " " + o.outMimeType + "|";
    }

    /**
     * Runs one CompressTask on the test thread with the given request and returns
     * App.currentImage, which the task sets under the service lock on success or failure.
     */
    static ImageHolder out(ProcessService service, CompressionRequest request, String name) {
        service.compressionSettings = request;
        new CompressTask(service, Gallery.image(name)).run();
        return App.currentImage;
    }

    /**
     * Joins each TextView's text, in the order of the ids, with a bar after each one.
     */
    static String text(Activity screen, int... ids) {
        String s = "";
        for (int id : ids)
            s += ((TextView) screen.findViewById(id)).getText() + "|";
        return s;
    }

    @Test
    public void batchCompressesEachSelectedPicture() throws Exception {
        // a.jpg is 400x300, as the 200x150 half of it below shows. The 100 by 100 bounds give
        // scale min(100/400, 100/300) = 0.25 and so 100x75.
        Settings.resizeMode = ResizeMode.PIXEL;
        Settings.outputFormat = OutputFormat.WEBP;
        Settings.maxWidth = Settings.maxHeight = 100;
        compress("a.jpg", "b.jpg", "x.jpg");
        ProcessService service = run();

        Map<String, ImageHolder> r = new HashMap<>();
        double before = 0, after = 0;
        for (ImageHolder holder : App.pendingResults.d()) {
            r.put(holder.original.name, holder);
            before += holder.original.size;
            after += holder.compressed.size;
        }
        ImageHolder a = r.get("a.jpg"), x = r.get("x.jpg");
        assertEquals(App.outputPath + "a.webp", a.compressed.path);
        assertEquals("100x75 image/webp|75x100 image/webp|", dims(a) + dims(r.get("b.jpg")));
        // x.jpg holds text, so decoding fails and its holder carries error_decode.
        assertEquals("SUCCESS FAILURE " + R.string.error_decode, a.status + " " + x.status + " " + x.errorRes);
        // The decode failure is thrown before anything is saved, so x has no output file.
        assertFalse(new File(App.outputPath + "x.webp").exists());
        // a's sizes and saving; the counts, totals and completion.
        assertEquals("3 2 1 COMPLETED", r.size() + " " + App.instance.successCount + " " + App.instance.failedCount + " " + App.statusLiveData.d());
        // x's original stands in as its output, so its size adds equally to both totals. The total
        // percent must equal (after - before) / before * 100.
        assertArrayEquals(new double[]{new File(a.compressed.path).length(), a.original.size - a.compressed.size,
                        ImageActions.savingPercent(a.original.size, a.compressed.size), before, after, after - before, (after - before) / before * 100},
                new double[]{a.compressed.size, a.savedBytes, a.savedPercent, App.totalSizeBefore, App.totalSizeAfter, App.totalSizeChange, App.totalPercentChange}, 1e-6);
        assertTrue(App.pendingResults.d().contains(App.currentImage));
        // The end through stopProcessing, and the media observer again.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(App.instance.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(App.instance.mediaObserver));
    }

    @Test
    public void compressScreenFollowsTheBatch() throws Exception {
        Settings.resizeMode = ResizeMode.PERCENTAGE;
        Settings.optimizeMode = OptimizeMode.SIZE;
        // The compress screen is built from the intent that the settings screen started.
        Activity screen = Robolectric.buildActivity(CompressActivity.class, compress("a.jpg", "x.jpg")).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SeekBar bar = screen.findViewById(R.id.seekBarProgress);
        View results = screen.findViewById(R.id.buttonResults), delete = screen.findViewById(R.id.buttonDeleteOriginals);
        // The chosen modes show their defaults, 75% and 1000 KB, and the bar's maximum equals the
        // two selected images.
        assertEquals(App.outputPath + "|ORIGINAL|PERCENTAGE|percentage: 75%|SIZE|size: 1000 KB|0/2|2",
                text(screen, R.id.textViewOutput, R.id.textViewFormat, R.id.textViewResolution, R.id.textViewResolutionSettings,
                        R.id.textViewCompression, R.id.textViewCompressionSettings, R.id.textViewProcessed) + bar.getMax());
        assertTrue(toolbar.getMenu().findItem(R.id.cancel).isVisible());
        assertFalse(results.isEnabled());
        // Cancel asks first.
        toolbar.getMenu().performIdentifierAction(R.id.cancel, 0);
        // The dialog is left open and never confirmed, so the batch keeps running.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        run();
        // a succeeds and x fails, so there is one of each. The path shows App.currentImage, the
        // output of whichever task finished last.
        assertEquals("2/2|1|1|" + App.currentImage.compressed.name + "|" + Formatter.formatShortFileSize(screen, (long) App.totalSizeBefore) + "|",
                text(screen, R.id.textViewProcessed, R.id.textViewSuccess, R.id.textViewFailed, R.id.textViewPath, R.id.textViewSizeBeforeTotal));
        assertEquals("2 Completed", bar.getProgress() + " " + toolbar.getTitle());
        assertFalse(toolbar.getMenu().findItem(R.id.cancel).isVisible());
        assertTrue(results.isEnabled() && delete.isEnabled());

        // SDK 35: the system delete request for the originals' MediaStore ids.
        delete.performClick();
        // Both originals are in the request, including the failed x.jpg.
        List<Uri> uris = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("uris");
        assertEquals(2, uris.size());
        assertTrue(uris.contains(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.image("x.jpg").id)));
        // Before SDK 30: the confirm dialog, then DeleteImagesTask removes the originals.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // SDK_INT is restored straight after the click, so only the click takes the older path and
        // the rest of the test runs at 35.
        delete.performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Waiting on a no-op submitted to that executor lets any job queued on it earlier finish
        // first when jobs run one at a time. The next idle then lets the result reach the main
        // thread.
        ImageActions.processor.executor.submit(() -> 0).get();
        idle();
        // Both a.jpg and x.jpg were removed, and DeleteImagesTask counts only files whose delete
        // succeeded.
        assertEquals("2 images deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRequestShapesItsOutput() throws Exception {
        // A created but unstarted service is enough here, because out() sets its settings and runs
        // each task directly.
        ProcessService service = Robolectric.buildService(ProcessService.class).create().get();
        CompressionRequest request = new CompressionRequest();
        // ORIGINAL keeps the size and the source's own format.
        String got = dims(out(service, request, "d.png"));
        // PERCENTAGE 50 turns 400x300 into round(400 * 0.5) by round(300 * 0.5) = 200x150. The
        // output stays JPEG because the format is still ORIGINAL.
        request.resizeMode = ResizeMode.PERCENTAGE;
        request.percentage = 50;
        got += dims(out(service, request, "a.jpg"));
        request.resizeMode = ResizeMode.PIXEL;
        request.maintainAspectRatio = false;
        request.maxWidth = 50;
        request.maxHeight = 80;
        // Without the aspect ratio, PIXEL stretches to exactly 50x80, and PNG replaces the
        // source's encoding.
        request.outputFormat = OutputFormat.PNG;
        got += dims(out(service, request, "a.jpg"));
        assertEquals("240x160 image/png|200x150 image/jpeg|50x80 image/png|", got);
        // SIZE lowers the quality until the file fits the limit that quality 100 exceeds.
        request.resizeMode = ResizeMode.ORIGINAL;
        request.outputFormat = OutputFormat.JPG;
        request.quality = 100;
        // Still in QUALITY mode, so this is a single pass at quality 100.
        assertTrue(out(service, request, "a.jpg").compressed.size > 5 * 1024);
        request.optimizeMode = OptimizeMode.SIZE;
        request.sizeLimit = 5;
        // With a 5 KB limit the loop tries quality 100, 95, 90 and lower until the JPEG is at most
        // 5120 bytes.
        assertTrue(out(service, request, "a.jpg").compressed.size <= 5 * 1024);
        // Before SDK 30 only WEBP exists.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        Bitmap.CompressFormat webp = service.getCompressFormat("webp");
        // Restored before the assertion, so a failing check does not leave SDK_INT at 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals(Bitmap.CompressFormat.WEBP, webp);
    }

    @Test
    public void notificationCancelStopsTheBatch() throws Exception {
        Intent start = new Intent(App.instance, ProcessService.class);
        start.putExtra("EXTRA_COMPRESSION_SETTINGS", new CompressionRequest());
        ProcessService service = Robolectric.buildService(ProcessService.class, start).create().startCommand(0, 1).get();
        // A second start while the batch runs keeps one wake lock.
        PowerManager.WakeLock first = service.wakeLock;
        service.onStartCommand(start, 0, 2);
        // The queue is set by hand to three images, and the notification reports that count as its
        // total.
        App.pendingItems.j(Arrays.asList(Gallery.image("a.jpg"), Gallery.image("b.jpg"), Gallery.image("c.jpg")));
        // One task run directly makes processedCount 1, so the notification reads 1/3 with
        // progress 1 of 3.
        out(service, service.compressionSettings, "a.jpg");
        Notification shown = shadowOf(ProcessService.notificationManager).getAllNotifications().get(0);
        Bundle e = shown.extras;
        assertEquals("1/3 processed 1 of 3", e.getCharSequence(Notification.EXTRA_TEXT) + " " + e.getInt(Notification.EXTRA_PROGRESS) + " of " + e.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Its tap opens the compress screen.
        shown.contentIntent.send();
        idle();
        assertEquals(".activity.CompressActivity", next().getComponent().getShortClassName());

        // Sending the first action's intent cancels the batch, as the checks that follow show.
        shown.actions[0].actionIntent.send();
        idle();
        assertEquals(TaskState.CANCELLED, App.statusLiveData.d());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Both the first lock and the current one are checked, so neither a kept lock nor a
        // replaced one is left held.
        assertFalse(first.isHeld() || service.wakeLock.isHeld());
        assertTrue(shadowOf(ProcessService.notificationManager).getAllNotifications().isEmpty());
        // Run after the cancel, the task returns at its first check of service.cancelled. It
        // writes no file and leaves processedCount at 1.
        new CompressTask(service, Gallery.image("b.jpg")).run();
        assertFalse(new File(App.outputPath + "b.jpg").exists());
        assertEquals(1, App.instance.processedCount);
    }
}
