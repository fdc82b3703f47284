// Stand-in for androidx.core's NotificationCompat.Action (shrunk name d.i.b.h): a notification button.
package d.i.b;

import android.app.PendingIntent;

public class h {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public h(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = j.b(title);
        this.intent = intent;
    }
}
