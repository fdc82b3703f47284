// Stand-in for androidx.lifecycle's ViewModelStore (shrunk name d.q.f0).
package d.q;

import java.util.HashMap;

public class f0 {

    public final HashMap<String, z> a = new HashMap<>();

    /**
     * clear: clears every model and forgets it.
     */
    public void clear() {
        for (z model : a.values())
            model.a();
        a.clear();
    }
}
