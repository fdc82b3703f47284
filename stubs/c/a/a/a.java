// Stand-in for the custom tabs callback interface (android.support.customtabs.ICustomTabsCallback, shrunk name c.a.a.a).
package c.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {
    /** Binder-side base class of the callback. */
    abstract class a_2 extends Binder implements a {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
