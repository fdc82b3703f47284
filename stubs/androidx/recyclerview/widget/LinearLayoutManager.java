// Stand-in for androidx.recyclerview's LinearLayoutManager: the stand-in RecyclerView is always a
// vertical list, so this only names that layout.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
