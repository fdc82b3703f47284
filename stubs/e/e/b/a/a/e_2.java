// Stand-in for the Mobile Ads SDK's AdRequest (shrunk name e.e.b.a.a.e_2) and its builder (a).
package e.e.b.a.a;

public class e_2 {
    /** AdRequest builder. */
    public static class a {
        public a() {
        }
    }

    public e_2(a builder) {
    }
}
