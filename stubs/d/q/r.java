// Stand-in for androidx.lifecycle's Observer (shrunk name d.q.r).
package d.q;

public interface r {
    void a(Object value);
}
