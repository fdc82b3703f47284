/*
 * Application class that holds process-wide state in static fields. These are the preferences,
 * size totals, output location and the q holders for folders, images, selection, pending items,
 * results and task state. onCreate restores the compression settings into Settings and starts a
 * gallery load. It then registers a media-store observer so every later image change runs
 * loadImages again, and runs the mobile ads setup. loadImages cancels the jobs it submitted
 * earlier before submitting a fresh TaskRunner. ProcessService detaches and reattaches the same
 * observer around a batch.
 */
package com.lorleto.compressify;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;

import d.q.q;

import app.compress.ImageActions;
import app.compress.Settings;
import app.compress.SettingsSaver;
import app.compress.TaskState;
import app.compress.model.GalleryImage;
import app.compress.model.ImageHolder;
import app.compress.model.QueuedFile;
import app.compress.task.ImageCallback;
import app.compress.task.ImageOptions;
import app.compress.task.TaskRunner;

import e.e.b.a.e.a.b10;
import e.e.b.a.e.a.g10;
import e.e.b.a.e.a.hr;
import e.e.b.a.e.a.kn;
import e.e.b.a.e.a.wp;
import e.e.b.a.e.a.xp;
import e.e.b.a.e.a.zq;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;

public class App extends Application {

    /**
     * Set in onCreate and read by ProcessService and its receivers, so it is null before the
     * application is created.
     */
    public static App instance;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;

    public static double totalSizeBefore;

    public static double totalSizeAfter;
    public static double totalSizeChange;
    public static double totalPercentChange;

    public static ImageHolder currentImage;

    /**
     * Resolved once at class load to a Compressify folder under the public Pictures directory;
     * saveImage creates it on demand.
     */
    public static String outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Compressify/";
    public static File outputDirectory = new File(outputPath);

    public static q<List<QueuedFile>> folders = new q<>();
    public static q<List<GalleryImage>> images = new q<>();
    public static q<LinkedHashSet<GalleryImage>> selectedImages;
    public static q<List<GalleryImage>> pendingItems;
    public static q<List<ImageHolder>> pendingResults;

    public final ImageOptions executor = new ImageOptions();
    public MediaObserver mediaObserver;
    public static q<TaskState> statusLiveData;

    public static List<GalleryImage> viewerImages;

    public static QueuedFile currentFolder;
    /**
     * processedCount feeds the progress text and notification in ProcessService.
     */
    public int processedCount, successCount, failedCount;

    static {
        // These holders start with empty collections, NONE or an empty folder, while folders and
        // images use the no-argument constructor, which is why getImageCount checks for null.
        selectedImages = new q<>(new LinkedHashSet<GalleryImage>());
        pendingItems = new q<>(new ArrayList<GalleryImage>());
        pendingResults = new q<>(new ArrayList<ImageHolder>());
        statusLiveData = new q<>(TaskState.NONE);
        viewerImages = new ArrayList<>();
        currentFolder = new QueuedFile();
    }

    /**
     * Reloads the gallery when images change. Notifications run on the Handler created in the App
     * constructor.
     */
    public class MediaObserver extends ContentObserver {
        public MediaObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            loadImages();
        }
    }

    /**
     * Returns without doing anything when storage permission is missing.
     */
    public void loadImages() {
        if (!ImageActions.hasStoragePermission())
            return;
        // cancel every running job before submitting a new one
        for (Iterator iterator = new ArrayList<>(executor.futures).iterator(); iterator.hasNext(); ) {
            Future future = (Future) iterator.next();
            future.cancel(true);
        }
        executor.futures.add(executor.executor.submit(
                new TaskRunner(executor, new ImageCallback(), SettingsSaver.INSTANCE)));
    }

    /**
     * The Handler binds to the looper of the constructing thread, the main thread for an
     * Application.
     */
    public App() {
        mediaObserver = new MediaObserver(new Handler());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The file name follows the package-name-plus-_preferences pattern that default shared
        // preferences use.
        preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // valueOf throws IllegalArgumentException for a stored string that names no constant. The
        // defaults go through toString, so they parse back only while toString returns the
        // constant name.
        Settings.outputFormat = Settings.OutputFormat.valueOf(preferences.getString(
                "SHARED_PREFERENCES_FORMAT", Settings.OutputFormat.ORIGINAL.toString()));
        Settings.resizeMode = Settings.ResizeMode.valueOf(preferences.getString(
                "SHARED_PREFERENCES_RESOLUTION", Settings.ResizeMode.ORIGINAL.toString()));
        Settings.maintainAspectRatio = preferences.getBoolean(
                "SHARED_PREFERENCES_MAINTAIN_ASPECT_RATIO", true);
        // With nothing stored, the limits are 1920 by 1080 pixels and a 75 percent scale.
        Settings.maxWidth = preferences.getInt("SHARED_PREFERENCES_RESOLUTION_PIXEL_WIDTH", 1920);
        Settings.maxHeight = preferences.getInt("SHARED_PREFERENCES_RESOLUTION_PIXEL_HEIGHT", 1080);
        Settings.percentage = preferences.getInt("SHARED_PREFERENCES_RESOLUTION_PERCENTAGE", 75);

        Settings.optimizeMode = Settings.OptimizeMode.valueOf(preferences.getString(
                "SHARED_PREFERENCES_COMPRESSION", Settings.OptimizeMode.QUALITY.toString()));
        Settings.quality = preferences.getInt("SHARED_PREFERENCES_COMPRESSION_QUALITY", 75);
        Settings.sizeLimit = preferences.getInt("SHARED_PREFERENCES_COMPRESSION_SIZE", 1000);

        // Loads once before the observer exists, so the first gallery fill does not wait for a
        // media change.
        loadImages();

        // Passing true also reports changes to rows below this Uri, such as a single image.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);

        // mobile ads initialization
        xp settingManager = xp.a();
        // The body runs only while both d and e_3 are false. Because it sets d before any call, a
        // later pass skips it even if a call below throws.
        synchronized (settingManager.b) {
            if (!settingManager.d && !settingManager.e_3) {
                settingManager.d = true;
                try {
                    if (b10.b == null) {
                        b10.b = new b10();
                    }
                    b10.b.a(this, null);
                    settingManager.c(this);
                    settingManager.c.c2(new g10());
                    settingManager.c.b();
                    settingManager.c.Z1(null, new e.e.b.a.c.b<>(null));
                    hr.a(this);
                    zq<Boolean> flag = hr.c3;
                    if (!kn.d.c.a(flag).booleanValue() && !settingManager.b().endsWith("0")) {
                        e.e.b.a.a.t.a.p3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.g = new wp(settingManager);
                    }
                } catch (RemoteException ex) {
                    e.e.b.a.a.t.a.L3("MobileAdsSettingManager initialization failed", ex);
                }
            }
        }
    }

    /**
     * Returns 0 while the images holder has no value yet.
     */
    public static int getImageCount() {
        return images.d() != null ? images.d().size() : 0;
    }

}
