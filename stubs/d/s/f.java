// Stand-in for androidx.preference's PreferenceFragmentCompat (shrunk name d.s.f): a fragment that
// lists the preferences of its screen, title over summary, and hands a click to e(Preference).
package d.s;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.preference.Preference;

import d.m.b.m;

public abstract class f extends m {

    public j Y;
    /**
     * True once a screen has been set.
     */
    public boolean a0;
    /**
     * True once the view exists.
     */
    public boolean b0;
    public LinearLayout list;
    /**
     * Message 1 lists the screen's preferences.
     */
    public final Handler d0 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                bindPreferences();
        }
    };

    /**
     * onCreatePreferences.
     */
    public abstract void Q0(Bundle savedInstanceState, String rootKey);

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
        Y = new j(t());
        Q0(savedInstanceState, null);
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView root = new ScrollView(t());
        list = new LinearLayout(t());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        b0 = true;
        if (a0)
            bindPreferences();
        return root;
    }

    public void bindPreferences() {
        list.removeAllViews();
        for (final Preference preference : Y.g.children) {
            View row = LayoutInflater.from(t()).inflate(android.R.layout.simple_list_item_2, list, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(preference.title);
            ((TextView) row.findViewById(android.R.id.text2)).setText(preference.summary);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e(preference);
                }
            });
            list.addView(row);
        }
    }

    /**
     * findPreference.
     */
    public Preference b(CharSequence key) {
        return Y.g == null ? null : Y.g.K(key);
    }

    /**
     * onPreferenceTreeClick: true when the click was handled.
     */
    public boolean e(Preference preference) {
        return false;
    }
}
