// Stand-in for androidx.lifecycle's LifecycleOwner (shrunk name d.q.k): a scope whose LiveData
// observers stop when it is destroyed.
package d.q;

import java.util.ArrayList;
import java.util.List;

public class k {

    public boolean destroyed;
    public final List<Runnable> onDestroy = new ArrayList<>();

    public void destroy() {
        destroyed = true;
        for (Runnable runnable : onDestroy)
            runnable.run();
        onDestroy.clear();
    }
}
