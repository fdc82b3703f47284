package com.lorleto.compressify;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import d.i.b.j;

import app.compress.ImageActions;
import app.compress.OperationResult;
import app.compress.Settings;
import app.compress.TaskState;
import app.compress.model.CompressionRequest;
import app.compress.model.GalleryImage;
import app.compress.model.ImageHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Compresses one queued image by the service's settings, records the result in App and updates
 * the notification; the last task of a batch marks it completed and stops the service.
 */
public class CompressTask implements Runnable {

    /**
     * Results of the running batch, guarded by the service lock. App.pendingResults.i posts to the
     * main thread later, so its d() may miss results of tasks that ended just before; this list is
     * always current and a copy of it is posted after every image. It is cleared by the first task
     * to finish in a batch, seen from processedCount being 0 (startCompression resets it).
     */
    public static final List<ImageHolder> results = new ArrayList<>();

    public final ProcessService service;
    public final GalleryImage original;

    public CompressTask(ProcessService service, GalleryImage original) {
        this.service = service;
        this.original = original;
    }

    @Override
    public void run() {
        if (service.cancelled)
            return;

        ImageHolder holder = new ImageHolder();
        holder.id = original.id;
        holder.original = original;
        try {
            GalleryImage compressed = compress(service.compressionSettings);
            // null means the batch was cancelled before saving; nothing is counted then.
            if (compressed == null)
                return;
            holder.compressed = compressed;
            holder.status = OperationResult.SUCCESS;
            holder.savedBytes = original.size - compressed.size;
            holder.savedPercent = ImageActions.savingPercent(original.size, compressed.size);
            holder.sizeChange = -holder.savedBytes;
            holder.percentChange = -holder.savedPercent;
        } catch (ProcessService.StatusException e) {
            // The original stands in for the output so the results row still has a picture and
            // path; the saved values stay 0.
            holder.compressed = original;
            holder.status = OperationResult.FAILURE;
            holder.errorRes = e.code;
        }

        // Several tasks run at once, so counters, totals and results change under one lock.
        synchronized (service) {
            if (App.instance.processedCount == 0)
                results.clear();
            App.instance.processedCount++;
            if (holder.status == OperationResult.SUCCESS)
                App.instance.successCount++;
            else
                App.instance.failedCount++;
            // A failure's compressed image is the original, so its size after equals before.
            App.totalSizeBefore += original.size;
            App.totalSizeAfter += holder.compressed.size;
            App.totalSizeChange = App.totalSizeAfter - App.totalSizeBefore;
            App.totalPercentChange = -ImageActions.savingPercent(App.totalSizeBefore, App.totalSizeAfter);
            App.currentImage = holder;
            results.add(holder);
            App.pendingResults.i(new ArrayList<>(results));

            // After a cancel the notification is already gone and the state is CANCELLED, so a task
            // that was past its last check neither brings the notification back nor completes.
            if (service.cancelled) {
                service.sendBroadcast(service.progressIntent);
                return;
            }
            if (service.notificationBuilder != null && ProcessService.notificationManager != null) {
                service.progressStyle.b = j.b(service.buildProgressText());
                service.notificationBuilder.k = App.pendingItems.d().size();
                service.notificationBuilder.l = App.instance.processedCount;
                ProcessService.notificationManager.notify(service.notificationId, service.notificationBuilder.a());
            }
            service.sendBroadcast(service.progressIntent);

            if (App.instance.processedCount == App.pendingItems.d().size()) {
                App.statusLiveData.i(TaskState.COMPLETED);
                // Posted after the results above, so stopProcessing re-posts the full list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        service.stopProcessing();
                    }
                });
            }
        }
    }

    /**
     * Decodes, resizes, encodes and saves the original; returns the written image, or null when
     * the batch was cancelled before saving.
     */
    public final GalleryImage compress(CompressionRequest settings) throws ProcessService.StatusException {
        Bitmap source = BitmapFactory.decodeFile(original.path);
        if (source == null)
            throw service.new StatusException(R.string.error_decode);
        Bitmap bitmap = resize(source, settings);
        if (bitmap != source)
            source.recycle();

        String fileName = new File(original.path).getName();
        int dot = fileName.lastIndexOf('.');
        String baseName = dot >= 0 ? fileName.substring(0, dot) : fileName;
        String extension;
        if (settings.outputFormat == Settings.OutputFormat.ORIGINAL) {
            extension = dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "jpg";
        } else {
            // JPG, PNG and WEBP give "jpg", "png" and "webp".
            extension = settings.outputFormat.toString().toLowerCase(Locale.ROOT);
        }
        Bitmap.CompressFormat format = service.getCompressFormat(extension);

        // QUALITY takes one pass. SIZE starts at 100 and lowers by 5 until the output fits the
        // limit or quality 0 is reached; PNG ignores quality, so one pass is enough there too.
        boolean bySize = settings.optimizeMode == Settings.OptimizeMode.SIZE;
        int quality = bySize ? 100 : settings.quality;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        while (true) {
            stream.reset();
            if (!bitmap.compress(format, quality, stream))
                throw service.new StatusException(R.string.error_encode);
            if (!bySize || format == Bitmap.CompressFormat.PNG
                    || stream.size() <= settings.sizeLimit * 1024L || quality <= 0)
                break;
            quality = Math.max(0, quality - 5);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.recycle();

        // Checked again so a cancelled batch writes no more files.
        if (service.cancelled)
            return null;
        String path = App.outputPath + baseName + "." + extension;
        try {
            service.saveImage(stream, path);
        } catch (IOException e) {
            throw service.new StatusException(R.string.error_save);
        }

        File file = new File(path);
        GalleryImage compressed = new GalleryImage();
        compressed.path = path;
        compressed.name = file.getName();
        compressed.size = file.length();
        compressed.width = width;
        compressed.height = height;
        compressed.dateModified = file.lastModified();
        // saveImage had the media scanner add the file; its row id lets the output be deleted.
        try (Cursor cursor = App.instance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst())
                compressed.id = cursor.getLong(0);
        }
        return compressed;
    }

    /**
     * Returns the source itself for ORIGINAL, else a scaled copy of at least 1 x 1 pixels.
     */
    public static Bitmap resize(Bitmap source, CompressionRequest settings) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (settings.resizeMode == Settings.ResizeMode.PIXEL) {
            // With the aspect ratio kept the image fits within the bounds, else it is
            // stretched to exactly them.
            if (settings.maintainAspectRatio) {
                float scale = Math.min((float) settings.maxWidth / width, (float) settings.maxHeight / height);
                width = Math.round(width * scale);
                height = Math.round(height * scale);
            } else {
                width = settings.maxWidth;
                height = settings.maxHeight;
            }
        } else if (settings.resizeMode == Settings.ResizeMode.PERCENTAGE) {
            width = Math.round(width * settings.percentage / 100f);
            height = Math.round(height * settings.percentage / 100f);
        } else {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
    }
}
