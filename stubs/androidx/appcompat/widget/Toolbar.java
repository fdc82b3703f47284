// Stand-in for androidx.appcompat's Toolbar: the framework Toolbar plus its shrunk menu-listener names and inflateMenu (n).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    /** Menu item click listener (shrunk name). */
    public interface f extends android.widget.Toolbar.OnMenuItemClickListener {
    }

    public interface OnMenuItemClickListener extends f {
    }

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** inflateMenu. */
    public void n(int menuRes) {
        inflateMenu(menuRes);
    }
}
