/*
 * Builds the settings screen from R.xml.preferences and handles taps on the send_email,
 * privacy_policy and clear_cache preferences. Q0 inflates the XML through the manager held in
 * field Y and applies that manager's editor if one exists. It then picks either the whole screen
 * or the sub-screen named by rootKey and installs it in the manager when it differs from the
 * current one. Finally it fills in the storage_location and app_info preferences. The clear_cache
 * branch calls the image loader's members directly on the current thread and hands the rest to
 * ClearCacheTask, which AsyncTask.execute runs in the background.
 */
package app.compression.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.PrivacyPolicyActivity;

import d.s.f;

public class SettingsFragment extends f {

    public Context context;
    public Toast toast;

    @Override
    public void Q0(Bundle savedInstanceState, String rootKey) {
        // Inflate the preference XML and install it as the root screen
        d.s.j preferenceManager = Y;
        // Field Y must already hold the manager, or Q0 stops here before any inflation.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context themedContext = t();
        // Flag e on the manager stays true through inflation and the editor apply, and is cleared
        // again once the root screen is attached.
        preferenceManager.e = true;
        d.s.i preferenceInflater = new d.s.i(themedContext, preferenceManager);
        XmlResourceParser parser = themedContext.getResources().getXml(R.xml.preferences);
        Preference inflated;
        try {
            inflated = preferenceInflater.c(parser, null);
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }
        // The XML root must be a PreferenceScreen, or this cast throws ClassCastException.
        PreferenceScreen preferenceScreen = (PreferenceScreen) inflated;
        Preference rootPreference = preferenceScreen;
        rootPreference.q(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            // apply() writes the editor's pending changes asynchronously without blocking this
            // thread.
            editor.apply();
        }
        boolean screenChanged = false;
        preferenceManager.e = false;
        if (rootKey != null) {
            rootPreference = preferenceScreen.K(rootKey);
            // A missing key returns null, which also fails this instanceof test, so both a wrong
            // type and an absent key throw.
            if (!(rootPreference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + rootKey
                        + " is not a PreferenceScreen");
            }
        }
        PreferenceScreen rootScreen = (PreferenceScreen) rootPreference;
        d.s.j manager = Y;
        PreferenceGroup currentScreen = manager.g;
        // Only a different screen is swapped in. The old screen gets u() called and the change is
        // recorded for the posting step below.
        if (rootScreen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.u();
            }
            manager.g = rootScreen;
            screenChanged = true;
        }
        if (screenChanged && rootScreen != null) {
            a0 = true;
            // A message with what 1 is posted only if b0 is set and no such message is already
            // queued, so repeated calls never stack duplicates.
            if (b0 && !d0.hasMessages(1)) {
                d0.obtainMessage(1).sendToTarget();
            }
        }

        Preference preference;
        Preference applicationNameVersionPreference;

        preference = b("storage_location");
        // Each lookup is checked for null, so an XML file without that key just skips the step.
        if (preference != null) {
            preference.G(App.outputPath);
        }
        applicationNameVersionPreference = b("app_info");
        if (applicationNameVersionPreference != null) {
            // The version text here is repeated in the email subject below, so the two must be
            // changed together.
            applicationNameVersionPreference.H(M(R.string.app_name) + " v2.1");
        }
    }

    @Override
    public boolean e(Preference preference) {
        // The switch is on string field m. A null value there would throw NullPointerException
        // before any case is checked.
        switch (preference.m) {
            case "send_email": {
                // ACTION_SENDTO with mailto: data limits the chooser to apps that handle email.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "RE: " + App.instance.getString(R.string.app_name) + " v2.1");
                N0(Intent.createChooser(intent, "Send email"));
                break;
            }
            case "privacy_policy": {
                N0(new Intent(context, PrivacyPolicyActivity.class));
                break;
            }
            case "clear_cache": {
                e.c.a.b imageLoader = e.c.a.b.b(App.instance);
                e.c.a.s.j.a();
                ((e.c.a.s.g) imageLoader.e_3).e(0L);
                imageLoader.d.d();
                imageLoader.h.d();
                // The disk cache is cleared on a background thread
                AsyncTask.execute(new ClearCacheTask(this));
                // The earlier toast is cancelled so that repeated taps replace the message instead
                // of queuing more.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(App.instance, "Cache cleared", Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
        }
        // Every branch, matched or not, falls through to the result of super.e.
        return super.e(preference);
    }

    @Override
    public void V(Context context) {
        super.V(context);
        // The stored context is used to build the PrivacyPolicyActivity intent.
        this.context = context;
    }
}
