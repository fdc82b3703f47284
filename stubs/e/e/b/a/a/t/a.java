// Stand-in for the Mobile Ads SDK's logger (shrunk name e.e.b.a.a.t.a): writes to android.util.Log.
package e.e.b.a.a.t;

import android.util.Log;

public class a {
    private static final String TAG = "Ads";

    public static void p3(String message) {
        Log.i(TAG, message);
    }

    public static void L3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
