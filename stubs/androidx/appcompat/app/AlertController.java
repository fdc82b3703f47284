// Stand-in for androidx.appcompat's AlertController: only its AlertParams holder, used by the dialog builder d.b.c.i.a.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {
    /** What the builder collects before the dialog is made. */
    public static class AlertParams {
        public final Context context;
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;

        public AlertParams(Context context) {
            this.context = context;
        }
    }
}
