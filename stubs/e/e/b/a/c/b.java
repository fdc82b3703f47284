// Stand-in for the Play services ObjectWrapper (shrunk name e.e.b.a.c.b): wraps one object.
package e.e.b.a.c;

public class b<T> {
    public final T wrapped;

    public b(T wrapped) {
        this.wrapped = wrapped;
    }
}
