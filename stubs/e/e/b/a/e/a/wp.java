// Stand-in for the Mobile Ads SDK's initialization status holder (shrunk name e.e.b.a.e.a.wp).
package e.e.b.a.e.a;

public class wp {
    public final xp manager;

    public wp(xp manager) {
        this.manager = manager;
    }
}
