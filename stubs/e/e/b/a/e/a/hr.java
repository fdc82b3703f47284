// Stand-in for the Mobile Ads SDK's flag registry (shrunk name e.e.b.a.e.a.hr).
package e.e.b.a.e.a;

import android.content.Context;

public class hr {
    public static final zq<Boolean> c3 = new zq<>(true);

    /** Would load remote flag values; the defaults stay. */
    public static void a(Context context) {
    }
}
