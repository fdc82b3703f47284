// Stand-in for androidx.core's NotificationCompat.BigTextStyle (shrunk name d.i.b.i): holds the big text.
package d.i.b;

public class i {
    /** Big text. */
    public CharSequence b;
}
