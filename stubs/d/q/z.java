// Stand-in for androidx.lifecycle's ViewModel (shrunk name d.q.z).
package d.q;

public class z {

    /**
     * onCleared: called when the store that holds the model is cleared or replaces it.
     */
    public void a() {
    }
}
