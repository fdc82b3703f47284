// Stand-in for the Mobile Ads SDK's initialization listener (shrunk name e.e.b.a.e.a.g10).
package e.e.b.a.e.a;

public class g10 {
}
