/*
 * Robolectric tests of the results screen, the results-images screen, and the share and delete
 * actions. Before each test the gallery gets a.jpg, b.jpg and c.jpg twice: 400x300 in Camera and
 * 200x150 in Out. res builds a result from two of these pictures. idle waits for image loading and
 * then for main-thread work. row, text, size and next read rows, texts, formatted sizes and
 * started intents. Tests put results into App.pendingResults, open a screen, and check titles,
 * colours, viewer positions, share intents, URI grants and delete requests.
 */
package com.lorleto.compressify;

import static app.compress.OperationResult.*;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.*;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.lorleto.compressify.activity.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import app.compress.*;
import app.compress.adapter.ResultAdapter;
import app.compress.model.*;

/** The results and results-images screens, share and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsTest {

	/**
	 * Each name is written red in Camera and blue at half size in Out, so an original and its
	 * output differ in both size and content.
	 */
	@Before
	public void setUp() throws Exception {
		Gallery.device(App.instance);
		for (String n : List.of("a.jpg", "b.jpg", "c.jpg")) {
			Gallery.picture("Camera", n, 400, 300, Color.RED);
			Gallery.picture("Out", n, 200, 150, Color.BLUE);
		}
		// Loads and settles the gallery before any test calls Gallery.image.
		App.instance.loadImages();
		Gallery.settle();
	}

	/** A result as CompressTask makes one. */
	static ImageHolder res(String before, String after, OperationResult status) {
		ImageHolder h = new ImageHolder();
		h.original = Gallery.image(before);
		h.compressed = Gallery.image(after);
		h.id = h.original.id;
		h.status = status;
		// Positive when the output is smaller: Camera/a.jpg to Out/a.jpg saves bytes. The reversed
		// pair Out/b.jpg to Camera/b.jpg used in resultRowColours gives a negative value.
		h.savedBytes = h.original.size - h.compressed.size;
		h.savedPercent = ImageActions.savingPercent(h.original.size, h.compressed.size);
		return h;
	}

	/** Waits for the thumbnails, then runs the main thread. */
	static void idle() throws Exception {
		e.c.a.b.b(App.instance).executor.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Activity open(Class<? extends Activity> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static View row(Activity a, int i) {
		return ((RecyclerView) a.findViewById(R.id.recyclerView)).holders.get(i).itemView;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the platform short file size format with the application context; the double is
	 * truncated to long first.
	 */
	static String size(double bytes) {
		return Formatter.formatShortFileSize(App.instance, (long) bytes);
	}

	/**
	 * Takes the next started intent and fails unless it targets class c.
	 */
	static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void resultsScreen() throws Exception {
		// Opened with no results: the title counts 0 and the empty text is visible.
		var a = open(ResultsActivity.class);
		Toolbar bar = a.findViewById(R.id.toolbar);
		View empty = a.findViewById(R.id.textViewError);
		assertEquals("Results (0)", bar.getTitle());
		assertEquals(View.VISIBLE, empty.getVisibility());

		var r = res("Camera/a.jpg", "Out/a.jpg", SUCCESS);
		// Results arrive after the screen is open; idle runs twice before the title and row are
		// read.
		App.pendingResults.i(List.of(r));
		idle();
		idle();
		assertEquals("Results (1)", bar.getTitle());
		assertEquals(View.GONE, empty.getVisibility());
		View v = row(a, 0);
		// Intrinsic widths of 400 and 200 show that the before side is the Camera original and the
		// after side is the Out output.
		assertEquals(400, ((ImageView) v.findViewById(R.id.imageViewBefore)).getDrawable().getIntrinsicWidth());
		assertEquals(200, ((ImageView) v.findViewById(R.id.imageViewAfter)).getDrawable().getIntrinsicWidth());
		assertEquals("SUCCESS" + r.original.path + size(r.original.size) + r.compressed.path + size(r.compressed.size),
				text(v, R.id.textViewResult) + text(v, R.id.textViewPathBefore) + text(v, R.id.textViewSizeBefore)
						+ text(v, R.id.textViewPathAfter) + text(v, R.id.textViewSizeAfter));
		// The saved text shows the negated savings, so a smaller output reads as a negative size
		// and a percent with two decimals.
		assertEquals(size(-r.savedBytes) + String.format(" | %.2f%%", -r.savedPercent), text(v, R.id.textViewSizeSaved));

		// side 1 clicks the after overlay and side 0 the before overlay; each must open the viewer
		// at that index over the list [original, compressed].
		for (int side = 1; side >= 0; side--) {
			v.findViewById(side == 1 ? R.id.imageViewAfterOverlay : R.id.imageViewBeforeOverlay).performClick();
			assertEquals(side, next(a, ViewerActivity.class).getIntExtra("EXTRA_IMAGE_POSITION", -1));
			assertEquals(List.of(r.original, r.compressed), App.viewerImages);
		}
		// The images menu item must open ResultsImagesActivity.
		bar.getMenu().performIdentifierAction(R.id.images, 0);
		next(a, ResultsImagesActivity.class);
	}

	@Test
	public void resultRowColours() throws Exception {
		// A failed result uses the same file on both sides and carries an error string resource.
		var failed = res("Camera/c.jpg", "Camera/c.jpg", FAILURE);
		failed.errorRes = R.string.error_decode;
		// Four rows: a smaller output, a larger output, the failure, and a NONE result with the
		// same file on both sides.
		App.pendingResults.j(List.of(res("Camera/a.jpg", "Out/a.jpg", SUCCESS),
				res("Out/b.jpg", "Camera/b.jpg", SUCCESS), failed,
				res("Camera/b.jpg", "Camera/b.jpg", NONE)));
		var a = open(ResultsActivity.class);
		idle();
		var ad = (ResultAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
		int g = a.getColor(R.color.green_700), o = a.getColor(R.color.orange_700), w = a.getColor(R.color.white);
		// Expected per row: status green for both successes, red for the failure and orange for
		// NONE; saved text white for the successes and orange for the rest.
		int[] status = {g, g, a.getColor(R.color.red_700), o}, saved = {w, w, o, o};
		// Expected backgrounds: green for a smaller output, red for a larger one, and orange for
		// the failure and NONE; assertSame compares instances.
		Object[] bg = {ad.greenBackground, ad.redBackground, ad.orangeBackground, ad.orangeBackground};
		// Set.of throws on duplicate elements, so the test fails here if any two of these objects
		// are equal.
		Set.of(bg[0], bg[1], bg[2]); // three distinct backgrounds
		for (int i = 0; i < 4; i++) {
			View v = row(a, i);
			TextView s = v.findViewById(R.id.textViewSizeSaved);
			assertEquals(status[i], ((TextView) v.findViewById(R.id.textViewResult)).getCurrentTextColor());
			assertEquals(saved[i], s.getCurrentTextColor());
			assertSame(bg[i], s.getBackground());
			// The error title and text are visible only on row 2, the failure.
			for (int id : new int[]{R.id.textViewErrorTitle, R.id.textViewError})
				assertEquals(i == 2 ? View.VISIBLE : View.GONE, v.findViewById(id).getVisibility());
		}
		assertEquals(a.getString(R.string.error_decode), text(row(a, 2), R.id.textViewError));
	}

	@Test
	public void resultsImagesScreen() throws Exception {
		// A real batch: the host's media scanner gives each output its own MediaStore row.
		var screen = Robolectric.buildActivity(CompressActivity.class,
				CompressBatchTest.compress("Camera/a.jpg", "Camera/b.jpg")).setup().get();
		// Runs the batch started by the CompressActivity intent; the outputs are then collected in
		// result order.
		CompressBatchTest.run();
		var out = new ArrayList<GalleryImage>();
		for (ImageHolder h : App.pendingResults.d())
			out.add(h.compressed);
		// A delete request for the originals first; the later one must name its own images.
		screen.findViewById(R.id.buttonDeleteOriginals).performClick();
		// Row 1 must show the second output's name and open the viewer at 1 over exactly the
		// outputs, with no selection left behind.
		var a = open(ResultsImagesActivity.class);
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.textViewError).getVisibility());
		assertEquals(out.get(1).name, text(row(a, 1), R.id.textViewPath));
		row(a, 1).performClick();
		assertEquals(1, next(a, ViewerActivity.class).getIntExtra("EXTRA_IMAGE_POSITION", -1));
		assertEquals(out, App.viewerImages);
		assertTrue(App.selectedImages.d().isEmpty());

		Toolbar bar = a.findViewById(R.id.toolbar);
		// Share starts a wrapper whose EXTRA_INTENT is a multiple send; each stream URI must use
		// the app's file provider and read back the exact bytes of its output file.
		bar.getMenu().performIdentifierAction(R.id.share, 0);
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		for (int i = 0; i < 2; i++) {
			assertEquals("com.lorleto.compressify.ImageFileProvider", uris.get(i).getAuthority());
			try (InputStream in = a.getContentResolver().openInputStream(uris.get(i))) {
				assertArrayEquals(Files.readAllBytes(new File(out.get(i).path).toPath()), in.readAllBytes());
			}
		}

		// Delete must issue an intent sender request with code 35; sending it starts an activity
		// whose uris extra is checked.
		bar.getMenu().performIdentifierAction(R.id.delete, 0);
		var request = shadowOf(a).getLastIntentSenderRequest();
		assertEquals(35, request.requestCode);
		request.send();
		// The request names the outputs' rows.
		uris = shadowOf(App.instance).getNextStartedActivity().getParcelableArrayListExtra("uris");
		assertEquals(2, uris.size());
		// Each URI must resolve to a row whose _data is the matching output path.
		for (int i = 0; i < 2; i++)
			try (var row = Gallery.provider.query(uris.get(i), new String[]{"_data"}, null, null, null)) {
				assertTrue(row.moveToFirst());
				assertEquals(out.get(i).path, row.getString(0));
			}
	}

	@Test
	public void shareGrantsReceiversReadOnly() {
		// Registers one receiver for multiple image sends, so share has exactly one package to
		// grant to.
		ResolveInfo receiver = new ResolveInfo();
		receiver.activityInfo = new ActivityInfo();
		receiver.activityInfo.packageName = "org.example.receiver";
		receiver.activityInfo.name = "Receive";
		shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*"), receiver);
		List<String> grants = new ArrayList<>();
		// The wrapper records each grant as "package mode", so the list shows exactly one grant,
		// for reading, to that receiver.
		ImageActions.shareImages(new ContextWrapper(App.instance) {
			@Override
			public void grantUriPermission(String to, Uri uri, int mode) {
				grants.add(to + " " + mode);
			}
		}, List.of(Gallery.image("Out/a.jpg")));
		assertEquals(List.of("org.example.receiver " + Intent.FLAG_GRANT_READ_URI_PERMISSION), grants);
	}

	@Test
	public void shareFailureShowsToast() {
		// A GalleryImage with no fields set must produce the share error toast.
		ImageActions.shareImages(App.instance, List.of(new GalleryImage()));
		assertEquals(App.instance.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmedDeleteRunsDeleteImagesTask() throws Exception {
		var gone = List.of(Gallery.image("Out/a.jpg"), Gallery.image("Out/b.jpg"));
		// A toast already held by ImageActions must be cancelled once the deletion toast is shown.
		Toast old = ImageActions.toast = Toast.makeText(App.instance, "old", 0);
		// Confirming runs the deletion; the test waits on every future of ImageActions.processor
		// and then settles.
		new DeleteConfirmListener(gone).onClick(new Dialog(App.instance), Dialog.BUTTON_POSITIVE);
		for (var f : ImageActions.processor.futures)
			f.get();
		Gallery.settle();
		assertEquals(App.instance.getString(R.string.images_deleted, 2), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(old).isCancelled());
		// Six pictures minus the two deleted leave 4 provider rows, the files are gone, and the
		// images list is reloaded to 4.
		assertEquals(4, Gallery.provider.query(EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
		for (GalleryImage i : gone)
			assertFalse(new File(i.path).exists());
		// reloaded by the media observer
		assertEquals(4, App.images.d().size());
	}
}
