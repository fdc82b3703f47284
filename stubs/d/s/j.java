// Stand-in for androidx.preference's PreferenceManager (shrunk name d.s.j).
package d.s;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

public class j {

    public final Context context;
    /**
     * No-commit mode, on while a screen is inflated.
     */
    public boolean e;
    public SharedPreferences.Editor d;
    public PreferenceScreen g;

    public j(Context context) {
        this.context = context;
    }
}
