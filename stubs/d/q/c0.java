// Stand-in for androidx.lifecycle's keyed ViewModelProvider factory (shrunk name d.q.c0).
package d.q;

public abstract class c0 implements b0 {

    public abstract <T extends z> T c(String key, Class<T> modelClass);
}
