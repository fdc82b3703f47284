/*
 * Started foreground service that runs a batch over App.pendingItems. onStartCommand reads a
 * CompressionRequest and detaches the gallery observer. It takes a partial wake lock, builds the
 * progress notification with a cancel action once, and queues one CompressTask per pending item on
 * a fixed-size pool. The cancel action, or any caller of cancelAll, ends the batch through
 * stopProcessing. That method marks the service cancelled, swaps in a new pool, clears
 * notifications, releases the lock, reattaches the observer and stops the service. saveImage
 * writes finished bytes under App.outputPath, and getCompressFormat maps a format name to a Bitmap
 * format.
 */
package com.lorleto.compressify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.lorleto.compressify.activity.CompressActivity;

import d.i.b.h;
import d.i.b.i;
import d.i.b.j;

import app.compress.TaskState;
import app.compress.model.CompressionRequest;
import app.compress.model.GalleryImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessService extends Service {

    /**
     * Static so that cancelAll can clear notifications even when no service instance exists.
     */
    public static NotificationManager notificationManager;
    /**
     * Used for startForeground; the channel and builder use the separate string id "55".
     */
    public final int notificationId = 55;
    /**
     * Set in onCreate and cleared in stopProcessing, so cancelAll reaches only a live service.
     */
    public static ProcessService instance;

    public CompressionRequest compressionSettings;
    public PowerManager.WakeLock wakeLock;
    public ExecutorService executor;

    public boolean cancelled;

    public j notificationBuilder;
    public final i progressStyle = new i();

    public final Intent progressIntent = new Intent();

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    public ProcessService() {
        // Built in the constructor so a pool exists before the first start command.
        executor = createExecutor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        progressIntent.setAction("INTENT_ACTION_PROGRESS");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing settings extra queues nothing and still returns
        // START_NOT_STICKY.
        if (intent != null) {
            compressionSettings = (CompressionRequest) intent.getSerializableExtra("EXTRA_COMPRESSION_SETTINGS");
            if (compressionSettings != null) {
                // Files written during the batch would otherwise fire the observer and restart the
                // gallery load; stopProcessing registers it again.
                App.instance.getContentResolver().unregisterContentObserver(App.instance.mediaObserver);

                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                // A later start while the batch runs keeps the lock it already holds.
                if (powerManager != null && (wakeLock == null || !wakeLock.isHeld())) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, App.instance.getString(R.string.app_name) + ":wake_lock");
                    wakeLock.acquire();
                }

                // The notification is built only on the first start. A later start during the
                // batch just queues more tasks.
                if (notificationBuilder == null || notificationManager == null) {
                    Intent contentIntent = new Intent(this, ContentReceiver.class);
                    Intent cancelIntent = new Intent(this, CancelReceiver.class);

                    PendingIntent contentPendingIntent = PendingIntent.getBroadcast(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);

                    notificationBuilder = new j(this, "55");
                    notificationBuilder.q.icon = R.drawable.compress_grey600_24dp;
                    // The big-text body reads like "3/12 processed" with the localized word.
                    progressStyle.b = j.b(buildProgressText());
                    notificationBuilder.d(progressStyle);

                    // The bar runs from processedCount up to the pending count, for example 3 of
                    // 12.
                    int max = App.pendingItems.d().size();
                    int progress = App.instance.processedCount;
                    notificationBuilder.k = max;
                    notificationBuilder.l = progress;
                    notificationBuilder.m_2 = false;
                    notificationBuilder.q.when = System.currentTimeMillis();
                    notificationBuilder.i = true;
                    // Tapping cancel broadcasts to CancelReceiver, which calls cancelAll.
                    notificationBuilder.b.add(new h(R.drawable.ic_cancel_white_24dp, getString(R.string.cancel), cancelPendingIntent));
                    notificationBuilder.c(2, true);
                    notificationBuilder.o = "55";
                    notificationBuilder.q.tickerText = j.b(App.instance.getString(R.string.app_name));
                    notificationBuilder.g = contentPendingIntent;
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // From API 26 a notification needs an existing channel, so the channel must be
                    // created before startForeground posts it.
                    if (Build.VERSION.SDK_INT >= 26) {
                        CharSequence name = App.instance.getString(R.string.app_name);
                        String description = App.instance.getString(R.string.app_name);
                        NotificationChannel mChannel = new NotificationChannel("55", name, NotificationManager.IMPORTANCE_LOW);
                        mChannel.setDescription(description);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    startForeground(notificationId, notificationBuilder.a());
                }

                // Queues from a copy, so later changes to the pending list do not alter this loop.
                List<GalleryImage> pendingItems = new ArrayList<>(App.pendingItems.d());
                for (GalleryImage pendingItem : pendingItems) {
                    executor.execute(new CompressTask(this, pendingItem));
                }
            }
        }
        // If the process is killed, the system does not restart the service to finish the batch.
        return START_NOT_STICKY;
    }

    /**
     * Sizes the pool at the core count minus two, with at least one thread. For example, 8 cores
     * give 6 threads, and 2 cores give 0, raised to 1. Extra tasks wait in the unbounded queue.
     */
    public ExecutorService createExecutor() {
        int count = Runtime.getRuntime().availableProcessors();
        count -= 2;
        if (count <= 0)
            count = 1;
        return new ThreadPoolExecutor(count, count,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static void cancelAll() {
        // The state becomes CANCELLED even when no service is running.
        App.statusLiveData.i(TaskState.CANCELLED);
        if (instance != null)
            instance.stopProcessing();
        if (notificationManager != null)
            notificationManager.cancelAll();
    }

    public final void stopProcessing() {
        cancelled = true;
        executor.shutdown();
        // shutdownNow interrupts running tasks and drops queued ones; a fresh pool then replaces
        // the stopped one.
        executor.shutdownNow();
        executor = createExecutor();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        App.pendingResults.j(App.pendingResults.d());
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The batch is over, so the gallery follows the media store again.
        App.instance.getContentResolver().unregisterContentObserver(App.instance.mediaObserver);
        App.instance.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, App.instance.mediaObserver);
        // Cleared before stopping, so a second cancelAll does not reach this service again.
        instance = null;
        stopService(new Intent(this, ProcessService.class));
        stopSelf();
    }


    /**
     * Maps "png" to PNG. "webp" becomes WEBP_LOSSY on API 30 and later. Any other name, including
     * "jpg", becomes JPEG, and a null name throws NullPointerException from the switch.
     */
    public final Bitmap.CompressFormat getCompressFormat(String outputFormat) {
        Bitmap.CompressFormat format;
        switch (outputFormat) {
            case "png":
                format = Bitmap.CompressFormat.PNG;
                break;
            case "webp":
                // WEBP_LOSSY exists from API 30; before that WEBP is the lossy one.
                format = Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                break;
            default:
                format = Bitmap.CompressFormat.JPEG;
                break;
        }
        return format;
    }

    /**
     * Formats processed count over pending count with the default locale; for example, 3 and 12
     * give "3/12 processed".
     */
    public final String buildProgressText() {
        String processedStr = getString(R.string.processed_lower);
        return String.format(Locale.getDefault(), "%s/%s " + processedStr,
                App.instance.processedCount, App.pendingItems.d().size());
    }

    /**
     * An IOException from the write propagates to the caller, and try-with-resources still closes
     * the stream.
     */
    public final void saveImage(ByteArrayOutputStream outputStream, String filePath) throws IOException {
        if (!App.outputDirectory.exists()) {
            App.outputDirectory.mkdirs();
        }
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
            bos.write(outputStream.toByteArray());
            bos.flush();
        }
        try {
            // Asks the media scanner to index the new file. A failure here is ignored, so the save
            // still counts as done.
            MediaScannerConnection.scanFile(App.instance, new String[]{filePath}, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the notification's cancel action.
     */
    public static class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProcessService.cancelAll();
        }
    }

    /**
     * Opens CompressActivity when the notification body is tapped. NEW_TASK is needed because it
     * starts from the application context, and CLEAR_TOP reuses an instance already on the stack.
     */
    public static class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent activity = new Intent(App.instance, CompressActivity.class);
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            App.instance.startActivity(activity);
        }
    }

    /**
     * Carries an int status code. As an inner class it needs a ProcessService instance to be
     * created.
     */
    public class StatusException extends Exception {
        public StatusException(int status) {
            code = status;
        }
        public int code;
    }


}
