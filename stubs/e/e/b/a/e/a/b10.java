// Stand-in for the Mobile Ads SDK's adapter initializer (shrunk name e.e.b.a.e.a.b10): a no-op.
package e.e.b.a.e.a;

import android.content.Context;

public class b10 {
    public static b10 b;

    /** Would initialize mediation adapters; there are none. */
    public void a(Context context, String appId) {
    }
}
