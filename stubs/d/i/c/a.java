// Stand-in for androidx.core's ContextCompat (shrunk name d.i.c.a): permission, colour and drawable look-ups.
package d.i.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class a {
    /** checkSelfPermission: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int a(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** getColor with the context's theme. */
    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    /** getDrawable with the context's theme. */
    public static Drawable c(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}
