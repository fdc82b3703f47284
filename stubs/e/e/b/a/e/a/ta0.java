// Stand-in for the Mobile Ads SDK's main-thread utility (shrunk name e.e.b.a.e.a.ta0): a main-looper Handler.
package e.e.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

public class ta0 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
