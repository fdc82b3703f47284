// Stand-in for the Mobile Ads SDK's client singleton (shrunk name e.e.b.a.e.a.kn): reads flag values.
package e.e.b.a.e.a;

public class kn {
    public static final kn d = new kn();

    /** Reads a flag's value. */
    public static class FlagReader {
        public <T> T a(zq<T> flag) {
            return flag.value;
        }
    }

    public final FlagReader c = new FlagReader();
}
