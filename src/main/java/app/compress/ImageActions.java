/*
 * Static helpers that the screens call to delete, share or check images, to load a banner and to
 * guard an activity. Deletion takes one of two paths. From Android 11 on, the system's own delete
 * request is used. On older versions the app shows its own dialog, and confirming it submits a
 * DeleteImagesTask to the shared processor, whose result string reaches ToastPresenter. The shared
 * toast field lets each new message cancel the one before it. The permission and empty-selection
 * guards finish the calling activity and return true, so callers can stop their setup.
 */
package app.compress;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.MainActivity;

import app.compress.model.GalleryImage;
import app.compress.task.DeleteImagesTask;
import app.compress.task.ImageOptions;
import app.compress.task.TaskRunner;
import e.e.b.a.a.e_2;
import e.e.b.a.a.f;
import e.e.b.a.a.h;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActions {

    /**
     * One shared instance whose executor runs the background tasks and whose futures list keeps
     * each submitted task's future.
     */
    public static final ImageOptions processor = new ImageOptions();

    /**
     * Last toast shown, kept so that ToastPresenter can cancel it before showing a new one.
     */
    public static Toast toast;

    /**
     * The context must be an Activity, because it is cast for the API 30+ request and used to
     * build the dialog on older versions.
     */
    public static void deleteImages(Context context, List<GalleryImage> images) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (GalleryImage image : images) {
                // Each image's content URI is its id appended to the external images collection.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.id);
                uris.add(uri);
            }
            // The system shows its own confirmation for these URIs, and the result returns to the
            // activity with request code 35.
            PendingIntent intent = MediaStore.createDeleteRequest(App.instance.getContentResolver(), uris);
            try {
                ((Activity) context).startIntentSenderForResult(intent.getIntentSender(), 35, null, 0, 0, 0, null);
            } catch (Exception e) {
            }
        } else {
            // Before Android 11 the app asks for confirmation itself, using the delete_images
            // texts, and only the delete button passes the list on to DeleteConfirmListener.
            d.b.c.i.a builder = new d.b.c.i.a(context);
            builder.a.d = App.instance.getString(R.string.delete_images);
            builder.a.f = App.instance.getString(R.string.delete_images_confirm);
            builder.b(App.instance.getString(R.string.cancel), new CancelListener());
            builder.c(App.instance.getString(R.string.delete), new DeleteConfirmListener(images));
            builder.d();
        }
    }

    public static void deleteInBackground(List<GalleryImage> images) {
        // Wraps a DeleteImagesTask in a TaskRunner that reports to ToastPresenter, submits it to
        // processor.executor, and stores the returned future in processor.futures.
        processor.futures.add(processor.executor.submit(new TaskRunner(processor, new DeleteImagesTask(images), ToastPresenter.INSTANCE)));
    }

    /**
     * Builds the view named by class h and sizes it from the screen width in dp, with a height
     * that depends on that width and on the screen height. The finished view is added to
     * adViewContainer.
     */
    public static void loadAdBanner(View parent, String id) {
        FrameLayout adViewContainer = parent.findViewById(R.id.adViewContainer);
        h adView = new h(parent.getContext());
        adView.setAdUnitId(id);

        // Determine the screen width to use for the ad width.

        Display display = ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay();


        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        // Full screen width in dp
        int adWidth = (int) (adWidthPixels / density);

        // Get the anchored adaptive ad size and set it on the ad view.

        Context context = parent.getContext();
        Resources resources;
        DisplayMetrics metrics;
        Configuration configuration;
        int screenHeight;
        // If the context or any of its resources, metrics or configuration is missing,
        // screenHeight becomes -1, and that selects the fixed fallback size below.
        if (context != null
                && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context).getResources()) != null
                && (metrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            // Screen height in dp for the current orientation
            screenHeight = Math.round(metrics.heightPixels / metrics.density);
        } else {
            screenHeight = -1;
        }

        f adSize;
        if (screenHeight == -1) {
            adSize = f.q;
        } else {
            // The height cap is 90 dp or 15% of the screen height, whichever is smaller. For
            // example, a 300 dp tall screen gives min(90, 45) = 45.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
            int adHeight;
            // Width bands set the height: above 655 dp the height is scaled from 728x90, at 633 to
            // 655 it is 81, at 527 to 632 it is scaled from 468x60, at 433 to 526 it is 68, and
            // below that it is scaled from 320x50. For example, 411 dp gives round(64.2) = 64.
            if (adWidth > 655) {
                adHeight = Math.round((adWidth / 728f) * 90);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round((adWidth / 468f) * 60);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round((adWidth / 320f) * 50);
            }
            // The floor of 50 is applied last, so it overrides a smaller cap. A 411x846 dp screen
            // gives max(min(64, 90), 50) = 64, while a 300 dp tall screen gives 50, not 45.
            int height = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new f(adWidth, height);
        }
        adSize.d = true;
        adView.setAdSize(adSize);

        // Create an ad request and load the ad.

        e_2.a adRequestBuilder = new e_2.a();
        e_2 adRequest = new e_2(adRequestBuilder);
        adView.a(adRequest);

        adViewContainer.addView(adView);
    }

    /**
     * Each image path is mapped to a content Uri under the ImageFileProvider authority, and all of
     * them are sent in one multi-item share through a chooser.
     */
    public static void shareImages(Context context, List<GalleryImage> images) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (GalleryImage image : images) {
                File file = new File(image.path);
                Uri uri = FileProvider.a(context, "com.lorleto.compressify.ImageFileProvider").b(file);
                uris.add(uri);
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("image/*");

            // Every package that has an activity matching the send intent gets read access to
            // every URI, one grant per package and URI, before the chooser opens.
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> targets = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo packageo : targets) {
                String packageName = packageo.activityInfo.packageName;
                for (Uri uri : uris) {
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            context.startActivity(Intent.createChooser(intent, App.instance.getString(R.string.share)));
        } catch (Exception e) {
            Toast.makeText(App.instance, App.instance.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Percentage reduction from oldValue to newValue. A newValue of 0 always gives 100, even when
     * oldValue is 0. Two positive values give (old - new) / old * 100: 200 to 150 gives 25, and
     * 100 to 120 gives -20. Any other case, such as a zero or negative oldValue, gives 0.
     */
    public static double savingPercent(double oldValue, double newValue) {
        if (newValue == 0)
            return 100;
        else if (oldValue > 0 && newValue > 0)
            return (oldValue - newValue) / oldValue * 100;
        else
            return 0;
    }

    /**
     * True only when the check for WRITE_EXTERNAL_STORAGE against the application context returns
     * PERMISSION_GRANTED.
     */
    public static boolean hasStoragePermission() {
        return d.i.c.a.a(App.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without permission, it starts MainActivity with CLEAR_TOP, which clears any activities above
     * an existing MainActivity in the task, and then finishes the caller. The true result tells
     * the caller to stop its work.
     */
    public static boolean redirectIfNoPermission(Activity activity) {
        if (!hasStoragePermission()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The context must be an Activity. When the list from App.selectedImages.d() is empty, that
     * activity is finished and the method returns true.
     */
    public static boolean finishIfNoImages(Context context) {
        if (App.selectedImages.d().isEmpty()) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }
}
