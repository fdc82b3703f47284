package com.lorleto.compressify;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Future;

import app.compress.TaskState;
import app.compress.model.GalleryImage;
import d.q.q;
import host.MediaProvider;

/**
 * The device side of the tests: the stand-in media provider, the storage permission and generated
 * pictures; and App's shared state made new for each test.
 */
public class Gallery {

    public static MediaProvider provider;

    /**
     * Fresh App state, an empty output folder, the media provider stand-in and the storage permission.
     */
    public static void device(App app) {
        File[] outputs = App.outputDirectory.listFiles();
        for (int i = 0; outputs != null && i < outputs.length; i++)
            outputs[i].delete();
        App.folders = new q<>();
        App.images = new q<>();
        App.selectedImages = new q<>(new LinkedHashSet<>());
        App.pendingItems = new q<>(new ArrayList<>());
        App.pendingResults = new q<>(new ArrayList<>());
        App.statusLiveData = new q<>(TaskState.NONE);
        App.currentImage = null;
        provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a JPEG picture of one colour into DCIM/folder and has the media scanner stand-in add it to the media store.
     */
    public static File picture(String folder, String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A gradient line gives the encoder some detail, so quality changes the size.
        for (int x = 0; x < width; x++)
            bitmap.setPixel(x, x % height, Color.rgb(x % 256, 255 - x % 256, 128));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        MediaScannerConnection.scanFile(provider.getContext(), new String[]{file.getPath()}, null, null);
        return file;
    }

    /**
     * Two folders: Camera with three pictures, Screenshots with two.
     */
    public static void twoFolders() throws Exception {
        picture("Camera", "a.jpg", 400, 300, Color.RED);
        picture("Camera", "b.jpg", 300, 400, Color.GREEN);
        picture("Camera", "c.jpg", 200, 200, Color.BLUE);
        picture("Screenshots", "d.png", 240, 160, Color.YELLOW);
        picture("Screenshots", "e.jpg", 160, 240, Color.CYAN);
    }

    /**
     * A fresh device with the two folders, loaded as the app loads its gallery.
     */
    public static void loadTwoFolders() throws Exception {
        device(App.instance);
        twoFolders();
        App.instance.loadImages();
        settle();
    }

    /**
     * The loaded gallery image whose path ends with the given name.
     */
    public static GalleryImage image(String pathEnd) {
        for (GalleryImage image : App.images.d())
            if (image.path.endsWith("/" + pathEnd))
                return image;
        return null;
    }

    /**
     * Waits for the queued gallery loads and runs what they post to the main thread.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Future future : new ArrayList<>(App.instance.executor.futures)) {
                try {
                    future.get();
                } catch (java.util.concurrent.CancellationException ignored) {
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
