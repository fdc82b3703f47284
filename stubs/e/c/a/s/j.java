// Stand-in for Glide's Util (shrunk name e.c.a.s.j): main-thread checks.
package e.c.a.s;

import android.os.Looper;

public class j {
    /** Throws unless on the main thread. */
    public static void a() {
        if (h()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    /** True off the main thread. */
    public static boolean h() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
