// Stand-in for the Mobile Ads SDK's AdSize (shrunk name e.e.b.a.a.f): a width and height in dp.
package e.e.b.a.a;

public class f {
    /** 0x0 fallback. */
    public static final f q = new f(0, 0);

    public final int width;
    public final int height;
    /** Adaptive (anchored) size. */
    public boolean d;

    public f(int widthDp, int heightDp) {
        width = widthDp;
        height = heightDp;
    }
}
