/*
 * Robolectric tests that reach SettingsActivity as a user would. settings builds MainActivity,
 * clicks its toolbar image button through nav, checks the started intent and builds the settings
 * activity from it. row takes the i-th child of the settings fragment's first child, so the
 * indexes follow the order asserted in the first test: storage, version, email, privacy policy,
 * clear cache. The remaining tests check the rendered privacy text and the back button, the banner
 * size for each screen band, and a Binder subclass that answers the custom tabs proxy's
 * transactions.
 */
package com.lorleto.compressify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleto.compressify.activity.MainActivity;
import com.lorleto.compressify.activity.PrivacyPolicyActivity;
import com.lorleto.compressify.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import c.a.a.ICustomTabsService;
import e.e.b.a.a.f;
import e.e.b.a.a.h;

/**
 * The settings screen (opened by the main screen's settings icon), the privacy policy screen,
 * the ad banner's size bands and the custom tabs service proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void setUp() {
        // Each test starts from the prepared device.
        Gallery.device(App.instance);
    }

    /**
     * Clicks each direct ImageButton child of the toolbar and idles; the tests rely on this to
     * open settings from MainActivity and to finish PrivacyPolicyActivity.
     */
    static void nav(Activity a) {
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SettingsActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the very intent MainActivity started.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    static View row(Activity a, int i) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.settingsFragment)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void settingsScreenListsPreferencesAndHandlesTaps() throws Exception {
        SettingsActivity a = settings();
        StringBuilder screen = new StringBuilder();
        // Reads the title and summary of the first five rows as "title|summary" lines; only the
        // storage row has a summary, App.outputPath.
        for (int i = 0; i < 5; i++)
            screen.append(((TextView) row(a, i).findViewById(android.R.id.text1)).getText()).append('|')
                    .append(((TextView) row(a, i).findViewById(android.R.id.text2)).getText()).append('\n');
        assertEquals("Storage location|" + App.outputPath + "\n" + a.getString(R.string.app_name)
                + " v2.1|\nSend email|\nPrivacy policy|\nClear cache|\n", screen.toString());

        // Row 2 must start a chooser around a mailto SENDTO intent with one fixed address and a
        // subject naming the version.
        row(a, 2).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("RE: Compressify v2.1", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Fills three maps and one file reached through the object from e.c.a.b.b, so the clear
        // row's effect on each can be checked.
        e.c.a.b loader = e.c.a.b.b(App.instance);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        loader.e_3.put("m", bitmap);
        loader.d.put("p", bitmap);
        loader.h.put(1, new byte[1]);
        File cached = loader.c.f_3.file("k");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // The maps must be empty at once, but the file may go later, so the loop polls up to 100
        // times at 20 ms, about 2 s.
        row(a, 4).performClick();
        assertNull(loader.e_3.get("m"));
        assertNull(loader.d.get("m"));
        assertNull(loader.d.get("p"));
        assertNull(loader.h.get(1));
        for (int i = 0; i < 100 && cached.exists(); i++)
            Thread.sleep(20);
        assertFalse(cached.exists());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        // A second tap must cancel the first toast and show a new one.
        Toast first = ShadowToast.getLatestToast();
        row(a, 4).performClick();
        assertTrue(shadowOf(first).isCancelled());
        assertNotSame(first, ShadowToast.getLatestToast());
    }

    @Test
    public void privacyPolicyShowsRenderedTextAndGoesBack() {
        SettingsActivity s = settings();
        // Row 3 opens the privacy policy, whose HTML string must appear rendered, with no tags and
        // a newline after the heading.
        row(s, 3).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity a = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        String text = ((TextView) a.findViewById(R.id.textView)).getText().toString();
        String html = a.getString(R.string.privacy_policy_text);
        assertTrue(html.startsWith("<h3>Privacy policy</h3>"));
        assertTrue(text.startsWith("Privacy policy\n"));
        assertFalse(text.contains("<"));
        assertTrue(text.contains("Your images are not uploaded"));
        nav(a);
        assertTrue(a.isFinishing());
    }

    /** Screen width and height in dp, and the banner height of loadAdBanner's bands. */
    @Test
    public void adBannerSizeFollowsScreenBands() {
        // Each case sets screen qualifiers and rebuilds MainActivity. The width must match the
        // screen, and the height must be the band value rounded, e.g. 700 / 728 * 90 = 86.5 gives
        // 87. For 800x400 the band value of about 99 exceeds 15% of 400, so the height is 60.
        int[][] cases = {
                {700, 700, 87},  // > 655: 700 / 728 * 90
                {640, 700, 81},  // 633..655
                {600, 700, 77},  // 527..632: 600 / 468 * 60
                {480, 700, 68},  // 433..526
                {360, 700, 56},  // <= 432: 360 / 320 * 50
                {800, 400, 60},  // capped at 15% of the height
                {360, 300, 50}}; // 15% of 300 = 45, raised to the 50 dp floor
        for (int[] c : cases) {
            // Qualifiers apply to activities built after the call, so a fresh activity is built
            // for each case.
            RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h" + c[1] + "dp");
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            FrameLayout container = a.findViewById(R.id.adViewContainer);
            // Exactly one child must be in the container, and its getAdSize is compared as width x
            // height.
            assertEquals(1, container.getChildCount());
            f size = ((h) container.getChildAt(0)).getAdSize();
            assertEquals(c[0] + "x" + c[2], size.width + "x" + size.height);
        }
    }

    /**
     * Answers the proxy in-process: it records the transaction code and what was read, then
     * replies with an int answer, or with a SecurityException when answer is negative.
     */
    static class Remote extends Binder {
        int code, answer;
        long flags;
        IBinder callback;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int f) {
            // Throws unless the proxy wrote this interface descriptor, so each call also checks
            // the token.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            this.code = code;
            // Code 2 carries the warmup flags as a long; any other code is read as a callback
            // binder.
            if (code == 2)
                flags = data.readLong();
            else
                callback = data.readStrongBinder();
            if (answer < 0) {
                reply.writeException(new SecurityException("denied"));
            } else {
                reply.writeNoException();
                // The proxy turns this int into its boolean result, so 5 gives true and 0 gives
                // false.
                reply.writeInt(answer);
            }
            return true;
        }
    }

    @Test
    public void customTabsProxyCallsTheService() throws Exception {
        Remote remote = new Remote();
        // Wrapping remote in the generated Proxy makes each service call a transact on it.
        ICustomTabsService service = new ICustomTabsService.Stub.Proxy(remote);
        remote.answer = 5;
        assertTrue(service.warmup(7L));
        assertEquals(2, remote.code);
        assertEquals(7L, remote.flags);

        // An empty callback subclass; in-process, the remote must receive the very same object.
        c.a.a.a.a_2 callback = new c.a.a.a.a_2() {};
        remote.answer = 0;
        assertFalse(service.newSession(callback));
        assertEquals(3, remote.code);
        assertSame(callback, remote.callback);

        // A negative answer makes the proxy rethrow the written exception with its message.
        remote.answer = -1;
        try {
            service.warmup(1L);
            fail();
        } catch (SecurityException e) {
            assertEquals("denied", e.getMessage());
        }
    }
}
