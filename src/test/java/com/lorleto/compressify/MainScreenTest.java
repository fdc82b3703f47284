/*
 * Robolectric tests that drive MainActivity over a gallery prepared before each test, and check
 * what the screen shows. Most tests call open, which loads images, builds the activity and
 * settles, and then compare the text from screen with an expected string. That string holds the
 * folder rows, any visible status texts and the toolbar item. The tests cover start-up, the empty
 * and permission states, pull-to-refresh, selecting whole folders by long press, and reloads after
 * MediaStore changes. Each row reads as a folder name and then selected/total, so "Camera 0/3"
 * means none of Camera's three images is selected.
 */
package com.lorleto.compressify;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorleto.compressify.activity.MainActivity;
import com.lorleto.compressify.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import app.compress.Settings;
import app.compress.model.GalleryImage;
import app.compress.model.QueuedFile;
import app.compression.settings.MainFragment;
import e.e.b.a.e.a.xp;

/** The main screen: folders, permission, refresh, selection, live updates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * The one permission that the grant and denial tests deny, request and grant; the requested
     * array must equal it exactly.
     */
    static final String[] PERMS = {WRITE_EXTERNAL_STORAGE};
    /**
     * The activity under test, set by open or by a test that builds its own.
     */
    MainActivity a;
    /**
     * Read only after open has built the activity.
     */
    RecyclerView list;

    /**
     * Runs before each test, so every test starts from the same two-folder gallery; tests change
     * permissions or media only after this.
     */
    @Before
    public void device() throws Exception {
        Gallery.device(App.instance);
        Gallery.twoFolders();
    }

    /**
     * Images load before the activity is built, and Gallery.settle runs before the list is looked
     * up, so assertions made right after open see finished rows.
     */
    void open() throws Exception {
        App.instance.loadImages();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gallery.settle();
        list = a.findViewById(R.id.recyclerView);
    }

    /**
     * Runs queued main-looper tasks so posted UI updates are visible to the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast throws if the id does not name a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Rows "name selected/total, ", shown texts (empty, grant, bar), menu item. */
    String screen() {
        // One string lets a single assertEquals check rows, state texts and the menu item
        // together; two rows with nothing else shown give "Camera 0/3, Screenshots 0/2, ".
        String s = "";
        for (RecyclerView.ViewHolder row : list.holders)
            s += text(row.itemView, R.id.textViewPath) + " " + text(row.itemView, R.id.textViewSize) + ", ";
        // Only shown views are added, in the fixed order error text, grant button, selection text,
        // each followed by ", ".
        for (int id : new int[] {R.id.textViewError, R.id.buttonGrantPermission, R.id.textViewSelected})
            if (a.findViewById(id).isShown())
                s += text(a.getWindow().getDecorView(), id) + ", ";
        // The compression settings title ends the string only while the item is visible, as in
        // "Selected images (4), Compression settings".
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.compression_settings);
        return s + (item.isVisible() ? item.getTitle() : "");
    }

    /**
     * Idles after the long click so the resulting selection changes reach the row views before
     * screen reads them.
     */
    void longPress(int row) {
        list.holders.get(row).itemView.performLongClick();
        idle();
    }

    @Test
    public void startLoadsSettingsGalleryObserverAndAds() throws Exception {
        // Stores PNG so the test can check that onCreate reads it into Settings.outputFormat.
        App.preferences.edit().putString("SHARED_PREFERENCES_FORMAT", "PNG").commit();
        // Cleared first so the later assertTrue shows that onCreate set it.
        xp.a().d = false;
        // Runs start-up again by hand on the state prepared above.
        App.instance.onCreate();
        // Start-up must leave exactly one future on the executor and register mediaObserver on the
        // external images URI.
        assertEquals(1, App.instance.executor.futures.size());
        assertEquals(Settings.OutputFormat.PNG, Settings.outputFormat);
        assertTrue(xp.a().d);
        assertTrue(shadowOf(App.instance.getContentResolver()).getContentObservers(EXTERNAL_CONTENT_URI).contains(App.instance.mediaObserver));
        // Waits for the submitted load before checking that it produced two folders.
        Gallery.settle();
        assertEquals(2, App.folders.d().size());
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After setup the main fragment container must hold a MainFragment.
        assertTrue(a.fragmentManager.H(R.id.mainFragment) instanceof MainFragment);
    }

    @Test
    public void foldersOrTheEmptyText() throws Exception {
        open();
        // Blocks on an empty task submitted to that executor, then idles, before every row is
        // required to show a BitmapDrawable.
        e.c.a.b.b(a).executor.submit(() -> { }).get();
        idle();
        assertEquals("Camera 0/3, Screenshots 0/2, ", screen());
        for (RecyclerView.ViewHolder row : list.holders)
            assertTrue(((ImageView) row.itemView.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        // Deleting every row of the images URI must leave no folders, so screen then holds only
        // the empty text.
        Gallery.provider.delete(EXTERNAL_CONTENT_URI, null, null);
        Gallery.settle();
        assertEquals("No pictures found, ", screen());
    }

    @Test
    public void grantLoadsTheGallery() throws Exception {
        // Denied before open, so the screen starts with only the grant button shown.
        shadowOf(App.instance).denyPermissions(PERMS);
        open();
        assertEquals("Grant permission, ", screen());
        a.findViewById(R.id.buttonGrantPermission).performClick();
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // The permission is granted before the callback, which gets grant code 0; the gallery then
        // loads with both folders.
        shadowOf(App.instance).grantPermissions(PERMS);
        a.onRequestPermissionsResult(1, PERMS, new int[] {0});
        Gallery.settle();
        assertEquals("Camera 0/3, Screenshots 0/2, ", screen());
    }

    @Test
    public void deniedForGoodOffersAppSettings() throws Exception {
        shadowOf(App.instance).denyPermissions(PERMS);
        open();
        // Cancelled, then denied with a rationale due: no dialog.
        MainFragment main = (MainFragment) a.fragmentManager.H(R.id.mainFragment);
        // Called on the fragment directly with request code 1, the same code that goes through the
        // activity further down.
        main.n0(1, PERMS, new int[0]);
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        main.n0(1, PERMS, new int[] {-1});
        // Neither of the two results may open a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no rationale due, the next denial must open the dialog.
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        a.findViewById(R.id.buttonGrantPermission).performClick();
        shadowOf(a).getNextStartedActivity(); // the system prompt
        a.onRequestPermissionsResult(1, PERMS, new int[] {-1});
        // Confirming the dialog must start the application details settings for this package, and
        // the screen stays on the grant button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
        assertEquals("package:" + a.getPackageName(), i.getDataString());
        assertEquals("Grant permission, ", screen());
    }

    @Test
    public void pullToRefresh() throws Exception {
        open();
        // Observer off (as in a batch): only the pull shows f.jpg.
        App.instance.getContentResolver().unregisterContentObserver(App.instance.mediaObserver);
        // Adds a fourth Camera picture, which the rows cannot show until the refresh reloads them.
        Gallery.picture("Camera", "f.jpg", 100, 100, 0);
        SwipeRefreshLayout layout = a.findViewById(R.id.swipeRefreshLayout);
        // A down at y 10 and a move to y 310 fifty ms later make a 300 px downward drag, which
        // must start the refresh spinner.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 310, 0));
        assertTrue(layout.spinner.isShown());
        // After the reload settles, Camera counts 4 images and the spinner is hidden again.
        Gallery.settle();
        assertEquals("Camera 0/4, Screenshots 0/2, ", screen());
        assertFalse(layout.spinner.isShown());
    }

    @Test
    public void longPressTogglesAFolder() throws Exception {
        open();
        // One image per folder selected: completes Camera, then clears only it.
        QueuedFile camera = App.folders.d().get(0), shots = App.folders.d().get(1);
        camera.selectedImages.add(camera.images.get(1));
        shots.selectedImages.add(shots.images.get(0));
        App.selectedImages.d().addAll(List.of(camera.images.get(1), shots.images.get(0)));
        // A long press on a partly selected folder fills it: Camera goes from 1/3 to 3/3 and the
        // bar counts 3 + 1 = 4.
        longPress(0);
        assertEquals("Camera 3/3, Screenshots 1/2, Selected images (4), Compression settings", screen());
        // A second press on a full folder clears only that folder, leaving 4 - 3 = 1 selected, the
        // Screenshots image.
        longPress(0);
        assertEquals("Camera 0/3, Screenshots 1/2, Selected images (1), Compression settings", screen());
        assertEquals(List.of(shots.images.get(0)), new ArrayList<>(App.selectedImages.d()));
        // Two presses on Screenshots fill and then clear it, so nothing is selected and the bar
        // and the menu item disappear.
        longPress(1);
        longPress(1);
        assertEquals("Camera 0/3, Screenshots 0/2, ", screen());

        // Clicks each image button in the toolbar; the one started activity must be
        // SettingsActivity.
        for (View v : a.findViewById(R.id.toolbar).getTouchables())
            if (v instanceof ImageButton)
                v.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mediaChangeReloads() throws Exception {
        open();
        // No pull here: the registered observer must pick up the new folder, and the Downloads row
        // appears between Camera and Screenshots.
        Gallery.picture("Downloads", "g.png", 50, 60, 0);
        Gallery.settle();
        assertEquals("Camera 0/3, Downloads 0/1, Screenshots 0/2, ", screen());
    }

    @Test
    public void selectionSurvivesAReload() throws Exception {
        open();
        // Selects both Screenshots images, then deletes the first one from the provider by its id.
        longPress(1);
        GalleryImage gone = App.folders.d().get(1).images.get(0);
        Gallery.provider.delete(ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, gone.id), null, null);
        Gallery.settle();
        // After the reload Screenshots has one image, still selected, and the selection holds
        // exactly that folder's remaining images.
        assertEquals("Camera 0/3, Screenshots 1/1, Selected images (1), Compression settings", screen());
        assertEquals(App.folders.d().get(1).images, new ArrayList<>(App.selectedImages.d()));
    }
}
