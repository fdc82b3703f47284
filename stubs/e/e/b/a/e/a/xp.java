// Stand-in for the Mobile Ads SDK's settings manager (shrunk name e.e.b.a.e.a.xp): holds init state; connects to no service.
package e.e.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

public class xp {
    private static xp instance;

    /** Remote settings manager interface. */
    public interface SettingManager {
        void c2(g10 listener) throws RemoteException;

        void b() throws RemoteException;

        void Z1(String appId, e.e.b.a.c.b<?> wrapper) throws RemoteException;
    }

    public final Object b = new Object();
    public boolean d;
    public boolean e_3;
    public SettingManager c;
    public wp g;

    public static synchronized xp a() {
        if (instance == null) {
            instance = new xp();
        }
        return instance;
    }

    /** Fills c with a manager that does nothing. */
    public void c(Context context) {
        if (c == null) {
            c = new SettingManager() {
                @Override
                public void c2(g10 listener) {
                }

                @Override
                public void b() {
                }

                @Override
                public void Z1(String appId, e.e.b.a.c.b<?> wrapper) {
                }
            };
        }
    }

    /** SDK version string. */
    public String b() {
        return "20.0.0";
    }
}
