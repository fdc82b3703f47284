// Stand-in for androidx.lifecycle's ViewModelProvider.Factory (shrunk name d.q.b0).
package d.q;

public interface b0 {
    <T extends z> T a(Class<T> modelClass);
}
