// Stand-in for androidx.lifecycle's ViewModelProvider.OnRequeryFactory (shrunk name d.q.e0).
package d.q;

public class e0 {

    /**
     * onRequery: called with a model that the store already held.
     */
    public void b(z model) {
    }
}
