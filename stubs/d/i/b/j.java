// Stand-in for androidx.core's NotificationCompat.Builder (shrunk name d.i.b.j): builds a framework Notification.
package d.i.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

public class j {
    private static final int MAX_CHARS = 5 * 1024;

    public final Context context;
    /** Notification whose icon, when, tickerText and flags callers set directly. */
    public Notification q = new Notification();
    public ArrayList<h> b = new ArrayList<>();
    /** Content intent. */
    public PendingIntent g;
    /** Show the "when" time. */
    public boolean i = true;
    /** Progress max, progress and indeterminate. */
    public int k;
    public int l;
    public boolean m_2;
    /** Channel id. */
    public String o;
    public i style;

    public j(Context context, String channelId) {
        this.context = context;
        this.o = channelId;
        q.when = System.currentTimeMillis();
    }

    /** Sets the style. */
    public j d(i style) {
        this.style = style;
        return this;
    }

    /** Sets or clears a flag in q.flags (2 = ongoing). */
    public void c(int flag, boolean on) {
        if (on) {
            q.flags |= flag;
        } else {
            q.flags &= ~flag;
        }
    }

    /** Caps text at 5120 characters. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_CHARS) {
            return text.subSequence(0, MAX_CHARS);
        }
        return text;
    }

    /** Builds the framework notification. */
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, o)
                .setSmallIcon(q.icon)
                .setWhen(q.when)
                .setShowWhen(i)
                .setTicker(q.tickerText)
                .setContentIntent(g)
                .setProgress(k, l, m_2)
                .setOngoing((q.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        if (style != null) {
            builder.setContentText(style.b);
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        for (h action : b) {
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(context, action.icon), action.title, action.intent).build());
        }
        Notification notification = builder.build();
        notification.flags |= q.flags;
        return notification;
    }
}
