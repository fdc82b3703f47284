// Stand-in for the Mobile Ads SDK's config flag (shrunk name e.e.b.a.e.a.zq): a flag with its default value.
package e.e.b.a.e.a;

public class zq<T> {
    public final T value;

    public zq(T value) {
        this.value = value;
    }
}
