// Stand-in for androidx.appcompat's AlertDialog.Builder (shrunk name d.b.c.i.a): builds a framework android.app.AlertDialog.
package d.b.c.i;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class a {
    public final AlertController.AlertParams a;

    public a(Context context) {
        a = new AlertController.AlertParams(context);
    }

    /** Negative button. */
    public a b(CharSequence text, DialogInterface.OnClickListener listener) {
        a.negativeText = text;
        a.negativeListener = listener;
        return this;
    }

    /** Positive button. */
    public a c(CharSequence text, DialogInterface.OnClickListener listener) {
        a.positiveText = text;
        a.positiveListener = listener;
        return this;
    }

    /** Creates and shows the dialog. */
    public AlertDialog d() {
        // Unlike the library, which wraps the context in its resolved appcompat dialog theme, this
        // passes the context straight to the framework builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(a.context)
                .setTitle(a.d)
                .setMessage(a.f);
        if (a.positiveText != null) {
            builder.setPositiveButton(a.positiveText, a.positiveListener);
        }
        if (a.negativeText != null) {
            builder.setNegativeButton(a.negativeText, a.negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
