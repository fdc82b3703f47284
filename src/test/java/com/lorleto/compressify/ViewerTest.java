/*
 * Robolectric tests of ViewerActivity and TouchImageView over the two-folder gallery loaded before
 * each test. One test opens the viewer by long-pressing an image in FolderActivity, steps forward,
 * and checks the shown picture, its info texts, share and delete. Another checks the back and
 * forward buttons at the ends of a list set through App.viewerImages. The last drives a bare
 * TouchImageView with touches built by on and reads its scale and translation through m.
 */
package com.lorleto.compressify;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorleto.compressify.activity.FolderActivity;
import com.lorleto.compressify.activity.ViewerActivity;
import com.lorleto.compressify.adapter.TouchImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.compress.model.GalleryImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    @Before
    public void gallery() throws Exception {
        Gallery.loadTwoFolders();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the back and forward visibility as text such as "true false".
     */
    static String buttons(Activity a) {
        return (a.findViewById(R.id.imageViewBack).getVisibility() == View.VISIBLE) + " "
                + (a.findViewById(R.id.imageViewForward).getVisibility() == View.VISIBLE);
    }

    @Test
    public void longPressOpensTheViewerAtThatImage() throws Exception {
        // The current folder is set before FolderActivity is built, with the folder name as its
        // title extra.
        var camera = App.folders.d().get(0);
        App.currentFolder = camera;
        var folder = Robolectric.buildActivity(FolderActivity.class, new Intent().putExtra("EXTRA_TITLE", camera.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) folder.findViewById(R.id.recyclerView)).holders.get(1).itemView.performLongClick();
        // The viewer is built from the intent the long press started, and swipe paging must be
        // off.
        var v = Robolectric.buildActivity(ViewerActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        assertFalse(((ViewPager2) v.findViewById(R.id.viewPager)).userInputEnabled);
        File f = null;
        // i covers images 1 and 2: the first pass checks the pressed image, and the second clicks
        // forward first.
        for (int i = 1; i < 3; i++) {
            if (i == 2)
                v.findViewById(R.id.imageViewForward).performClick();
            e.c.a.b.b(v).executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            var g = camera.images.get(i);
            f = new File(g.path);
            var d = ((TouchImageView) v.findViewById(R.id.imageView)).getDrawable();
            // The drawable's intrinsic size must equal the image's stored width and height.
            assertEquals(g.width + "x" + g.height, d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
            // lastModified is cut to whole seconds before formatting, e.g. 1234567 ms becomes
            // 1234000.
            assertEquals(Formatter.formatShortFileSize(v, f.length()) + "width: " + g.width + " x height: " + g.height
                    + new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(f.lastModified() / 1000 * 1000) + f,
                    text(v, R.id.textViewSize) + text(v, R.id.textViewDimensions) + text(v, R.id.textViewModified) + text(v, R.id.textViewPath));
        }

        var bar = ((Toolbar) v.findViewById(R.id.toolbar)).getMenu();
        // Share and delete act on the image on screen, image 2: the stream path ends with its file
        // path and the delete request names its MediaStore URI.
        bar.performIdentifierAction(R.id.share, 0);
        Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(uris.size() == 1 && uris.get(0).getPath().endsWith(f.getPath()));
        bar.performIdentifierAction(R.id.delete, 0);
        shadowOf(v).getLastIntentSenderRequest().send();
        uris = shadowOf(App.instance).getNextStartedActivity().getParcelableArrayListExtra("uris");
        assertEquals("[content://media/external/images/media/" + camera.images.get(2).id + "]", uris.toString());
    }

    static Activity viewer(List<GalleryImage> images, int position) {
        App.viewerImages = images;
        return Robolectric.buildActivity(ViewerActivity.class, new Intent().putExtra("EXTRA_IMAGE_POSITION", position)).setup().get();
    }

    @Test
    public void buttonsHideAtTheEndsAndWithOneImage() {
        var three = App.folders.d().get(0).images;
        // Opened at the last of three images only back shows; two backs reach the first, where
        // only forward shows.
        var a = viewer(three, 2);
        assertEquals("true false", buttons(a));
        a.findViewById(R.id.imageViewBack).performClick();
        assertEquals("true true", buttons(a));
        a.findViewById(R.id.imageViewBack).performClick();
        assertEquals("false true", buttons(a));
        assertEquals(three.get(0).path, text(a, R.id.textViewPath));
        assertEquals("false false", buttons(viewer(List.of(three.get(0)), 0)));
    }

    /**
     * v is the view the touch helpers act on, and t is the event time, raised 10 ms per event so
     * the events stay in order.
     */
    TouchImageView v;
    long t;

    /** Dispatches a touch with a finger at each (x, y). */
    void on(int action, float... xy) {
        // Each pair of floats is one finger, with pointer ids 0 to n-1 in that order.
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down time is 0 and precision is 1; meta state, buttons, device, edge flags, source and
        // flags are all 0.
        v.dispatchTouchEvent(obtain(0, t += 10, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Values 0, 2 and 5 of the 3x3 matrix are the x scale and the x and y translation.
     */
    float[] m() {
        float[] f = new float[9];
        v.matrix.getValues(f);
        return new float[]{f[0], f[2], f[5]};
    }

    @Test
    public void pinchZoomsWithinBoundsAndDragStaysInsideTheEdges() {
        v = new TouchImageView(App.instance);
        v.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // An exact 400x400 measure makes the fitted matrix known in advance.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        v.measure(spec, spec);
        // 200x100 fits as 400x200 in 400x400, 100 px down.
        float[] fit = {2, 0, 100};
        assertArrayEquals(fit, m(), 1e-3f);
        int[] n = {0};
        v.setOnClickListener(x -> n[0]++);
        // A fitted picture does not pan.
        on(ACTION_DOWN, 200, 200);
        on(ACTION_MOVE, 300, 350);
        on(ACTION_UP, 300, 350);
        assertArrayEquals(fit, m(), 1e-3f);

        // Spreading fingers zooms up to 3x; pinching in, down to 1x.
        on(ACTION_DOWN, 100, 200);
        // The pointer index 1 goes in the action's index bits.
        on(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200);
        // The finger spread goes from 200 to 240, 600 and 1000 px; 1000 / 200 = 5x is capped at
        // 3x, so the scale ends at 2 * 3 = 6.
        on(ACTION_MOVE, 80, 200, 320, 200);
        on(ACTION_MOVE, -100, 200, 500, 200);
        on(ACTION_MOVE, -300, 200, 700, 200);
        assertEquals(6, m()[0], 1e-3f);
        // A spread of 190, less than the starting 200, brings the scale back to 1x, the same
        // matrix as the fit.
        on(ACTION_MOVE, 105, 200, 295, 200);
        assertArrayEquals(fit, m(), 1e-3f);
        on(ACTION_MOVE, -100, 200, 500, 200);
        on(ACTION_UP, -100, 200);

        // At 1200x600 a drag pans, never past the edges.
        float[] z = m();
        on(ACTION_DOWN, 200, 200);
        on(ACTION_MOVE, 210, 220);
        // A move of 10, 20 shifts the translation by exactly 10, 20.
        assertArrayEquals(new float[]{6, z[1] + 10, z[2] + 20}, m(), 1e-3f);
        // A far move right and down stops at 0, 0, with the picture's left and top at the view's
        // edges.
        on(ACTION_MOVE, 3000, 3000);
        assertArrayEquals(new float[]{6, 0, 0}, m(), 1e-3f);
        // A far move up and left stops at 400 - 1200 = -800 and 400 - 600 = -200.
        on(ACTION_MOVE, -3000, -3000);
        assertArrayEquals(new float[]{6, 400 - 1200, 400 - 600}, m(), 1e-3f);
        on(ACTION_UP, -3000, -3000);
        // Only a touch that moved under 3 px is a click.
        on(ACTION_DOWN, 50, 50);
        // The first touch moves about 2.8 px and counts as a click; the second moves exactly 3 px
        // and does not, so the count is 1.
        on(ACTION_UP, 52, 52);
        on(ACTION_DOWN, 50, 50);
        on(ACTION_UP, 50, 53);
        assertEquals(1, n[0]);
    }
}
