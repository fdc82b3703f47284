/*
 * Robolectric tests of the main screen's folder list, the folder screen, the bottom bar and the
 * selected-images screen, all over the two-folder gallery built in setUp. Helpers find a row by
 * its path text among the RecyclerView's bound holders, read toolbar titles, detect selection by
 * the row's background colour and list the global selection as sorted names. open clicks a view,
 * checks which activity it started and builds that activity. The tests check that folder titles,
 * main-screen counts, the bottom bar and the selection stay in step, that share and delete carry
 * the selected images, and that a gallery reload after deletion updates every screen.
 */
package com.lorleto.compressify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.activity.*;
import com.lorleto.compressify.fragment.BottomFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.util.*;

import app.compress.adapter.ImageAdapter;
import app.compress.model.GalleryImage;
import app.compress.model.QueuedFile;

/**
 * The folder screen, the bottom bar and the selected-images screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderScreenTest {

    /**
     * Built once per test; its folder rows and bottom bar are checked for updates made on other
     * screens.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Gallery.loadTwoFolders();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the list bind its rows before any test looks them up.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity a, String name) {
        // Searches only the holders that are bound; returns null when no row shows the name, which
        // tests use to assert that a row is absent.
        for (RecyclerView.ViewHolder h : ((RecyclerView) a.findViewById(R.id.recyclerView)).holders)
            if (name.equals(text(h.itemView, R.id.textViewPath)))
                return h.itemView;
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static boolean tinted(View v) {
        Object d = v.getBackground();
        // A row counts as selected only when its background is a plain colour drawable in
        // blue_900_transparent.
        return d instanceof ColorDrawable && ((ColorDrawable) d).getColor() == App.instance.getColor(R.color.blue_900_transparent);
    }

    static String selection() {
        // The TreeSet sorts the names, so the result does not depend on selection order.
        TreeSet<String> names = new TreeSet<>();
        for (GalleryImage i : App.selectedImages.d())
            names.add(i.name);
        return names.toString();
    }

    /** Clicks v on a and builds the activity it starts. */
    static <T extends Activity> T open(Activity a, View v, Class<T> c) {
        v.performClick();
        idle();
        // Fails here if the click started a different activity than the one expected.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        T t = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return t;
    }

    FolderActivity folder(String name) {
        return open(main, row(main, name), FolderActivity.class);
    }

    @Test
    public void folderScreenListsTogglesAndOpensTheViewer() throws Exception {
        FolderActivity f = folder("Camera");
        // The title reads name (selected/total).
        assertEquals("Camera (0/3)", title(f));
        ImageView thumb = row(f, "c.jpg").findViewById(R.id.imageView);
        // The thumbnail loads later; this polls up to 100 times, 20 ms apart with idling, which is
        // about two seconds, before requiring a drawable.
        for (int n = 0; n < 100 && thumb.getDrawable() == null; n++, idle())
            Thread.sleep(20);
        assertNotNull(thumb.getDrawable());
        assertEquals(3, ((RecyclerView) f.findViewById(R.id.recyclerView)).holders.size());

        row(f, "b.jpg").performClick();
        idle();
        assertEquals("Camera (1/3)", title(f));
        assertTrue(tinted(row(f, "b.jpg")));
        assertFalse(tinted(row(f, "a.jpg")));
        // The main screen's Camera row shows the same selected/total count.
        assertEquals("1/3", text(row(main, "Camera"), R.id.textViewSize));
        assertEquals("[b.jpg]", selection());
        row(f, "b.jpg").performClick();
        idle();
        assertEquals("Camera (0/3)", title(f));
        assertFalse(tinted(row(f, "b.jpg")));
        assertEquals("[]", selection());

        row(f, "c.jpg").performLongClick();
        // A long click opens the viewer at the clicked image's position in App.viewerImages
        // instead of toggling the selection.
        Intent v = shadowOf(f).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), v.getComponent().getClassName());
        assertEquals("c.jpg", App.viewerImages.get(v.getIntExtra("EXTRA_IMAGE_POSITION", -1)).name);
        assertFalse(Robolectric.buildActivity(ViewerActivity.class, v).setup().get().isFinishing());

        // A tap on a removed row before the list binds again changes nothing.
        RecyclerView list = f.findViewById(R.id.recyclerView);
        ImageAdapter adapter = (ImageAdapter) list.getAdapter();
        // The adapter shrinks to two images without rebinding, so the holder at index 2 is stale;
        // tapping it must select nothing.
        adapter.setImages(new ArrayList<>(adapter.images.subList(0, 2)));
        list.holders.get(2).itemView.performClick();
        assertEquals("[]", selection());
    }

    @Test
    public void bottomBarOpensTheSelectedImagesToShareAndDelete() throws Exception {
        // The bar stays hidden while nothing is selected.
        assertEquals(View.GONE, main.findViewById(R.id.bottomLayout).getVisibility());
        FolderActivity f = folder("Camera");
        row(f, "a.jpg").performClick();
        row(f, "c.jpg").performClick();
        idle();
        View bar = f.findViewById(R.id.bottomLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Selected images (2)", text(bar, R.id.textViewSelected));
        assertEquals("Selected images (2)", text(main.findViewById(R.id.bottomLayout), R.id.textViewSelected));

        SelectedImagesActivity s = open(f, bar, SelectedImagesActivity.class);
        assertEquals("Selected images (2)", title(s));
        assertNotNull(row(s, "c.jpg"));
        assertNull(row(s, "b.jpg"));
        Toolbar toolbar = s.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        // Share starts a chooser whose EXTRA_INTENT holds the send intent; each URI uses the file
        // provider, and its file size matches the selected image at the same position.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        var selected = new ArrayList<>(App.selectedImages.d());
        assertEquals(2, uris.size());
        for (int n = 0; n < 2; n++) {
            assertEquals("com.lorleto.compressify.ImageFileProvider", uris.get(n).getAuthority());
            assertEquals(selected.get(n).size, s.getContentResolver().openFileDescriptor(uris.get(n), "r").getStatSize(), 0);
        }

        toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        var request = shadowOf(s).getNextStartedActivityForResult();
        // Delete asks the system with request code 35; the test carries out the deletion itself,
        // one row per URI, and settle runs the reload.
        assertEquals(35, request.requestCode);
        uris = request.intent.getParcelableArrayListExtra("uris");
        // The system deletes the images the request names; the gallery reloads.
        for (int n = 0; n < 2; n++)
            assertEquals(1, Gallery.provider.delete(uris.get(n), null, null));
        Gallery.settle();
        // After the reload, the selected-images screen closes, the selection is empty, Camera has
        // one image left and the bar hides.
        assertTrue(s.isFinishing());
        assertEquals("[]", selection());
        assertEquals("Camera (0/1)", title(f));
        assertEquals("0/1", text(row(main, "Camera"), R.id.textViewSize));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void folderAndGlobalSelectionStayInStepAndClearAllEmptiesBoth() throws Exception {
        // A long click on a folder row selects every image in it, so the folder opens at 3/3.
        row(main, "Camera").performLongClick();
        idle();
        FolderActivity f = folder("Camera");
        assertEquals("Camera (3/3)", title(f));
        assertTrue(tinted(row(f, "a.jpg")));
        row(f, "b.jpg").performClick();
        idle();
        assertEquals("Camera (2/3)", title(f));
        assertEquals("2/3", text(row(main, "Camera"), R.id.textViewSize));
        assertEquals("[a.jpg, c.jpg]", selection());
        f.finish();
        FolderActivity g = folder("Screenshots");
        row(g, "d.png").performClick();
        idle();

        // A batch start empties the selection; the bar keeps its state meanwhile.
        View bar = g.findViewById(R.id.bottomLayout);
        // While the bottom fragment is processing, emptying the selection keeps the bar visible;
        // the kept set is then put back for the rest of the test.
        LinkedHashSet<GalleryImage> kept = App.selectedImages.d();
        ((BottomFragment) g.fragmentManager.H(R.id.bottomFragment)).processing = true;
        App.selectedImages.i(new LinkedHashSet<>());
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        App.selectedImages.j(kept);

        SelectedImagesActivity s = open(g, bar, SelectedImagesActivity.class);
        // Clear empties the global selection and every folder's selection, and closes the screen.
        s.findViewById(R.id.imageViewClearSelected).performClick();
        idle();
        assertTrue(s.isFinishing());
        assertEquals("[]", selection());
        for (QueuedFile q : App.folders.d())
            assertEquals(0, q.selectedImages.size());
        assertEquals("Screenshots (0/2)", title(g));
        assertEquals(View.GONE, main.findViewById(R.id.bottomLayout).getVisibility());

        // Every image of the folder on screen is deleted: the empty text.
        Gallery.provider.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data LIKE '%Screenshots%'", null);
        // After the reload, the folder screen shows 0/0 and its empty-list text.
        Gallery.settle();
        assertEquals("Screenshots (0/0)", title(g));
        assertEquals(View.VISIBLE, g.findViewById(R.id.textViewError).getVisibility());
    }
}
