// Stand-in for androidx.fragment's FragmentManager (shrunk name d.m.b.b0): the fragments of one
// host activity and its queue of permission requests.
package d.m.b;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class b0 {

    public static final int PERMISSIONS_REQUEST_CODE = 1;

    public Launcher y;
    /**
     * Pending permission requests, oldest first; each result goes to the fragment named there.
     */
    public final ArrayDeque<k> z = new ArrayDeque<>();
    public final List<m> fragments = new ArrayList<>();

    /**
     * findFragmentById.
     */
    public m H(int id) {
        for (m fragment : fragments) {
            if (fragment.mFragmentId == id)
                return fragment;
        }
        return null;
    }

    public static class k {
        public final String a;
        public final int b;

        public k(String who, int requestCode) {
            a = who;
            b = requestCode;
        }
    }

    /**
     * Launches permission requests through the host activity.
     */
    public static class Launcher {
        public final Activity activity;

        public Launcher(Activity activity) {
            this.activity = activity;
        }

        public void a(String[] permissions) {
            activity.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        }
    }
}
