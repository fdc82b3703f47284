// Stand-in for androidx.fragment's Fragment (shrunk name d.m.b.m): the callbacks that the host
// activity (d.m.b.p) drives and the calls that the project's fragments make.
package d.m.b;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.q.f0;
import d.q.k;
import d.q.z;

public class m extends k {

    /**
     * Arguments: the host activity's intent extras.
     */
    public Bundle h;
    public p u;
    /**
     * Unique name within the host, used to route a permission result back.
     */
    public String g_3;
    /**
     * Set by each callback of this class, so a subclass can tell the base ran.
     */
    public boolean F;
    public int mFragmentId;
    public View mView;
    public k mViewLifecycleOwner;
    public boolean mHasOptionsMenu;
    public final f0 mViewModelStore = new f0();

    /**
     * onAttach.
     */
    public void V(Context context) {
        F = true;
    }

    /**
     * onCreate.
     */
    public void Y(Bundle savedInstanceState) {
        F = true;
    }

    /**
     * onCreateView.
     */
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * onResume; the host calls o0 and q0 on each resume.
     */
    public void o0() {
        F = true;
    }

    public void q0() {
        F = true;
    }

    /**
     * onPause.
     */
    public void k0() {
        F = true;
    }

    /**
     * onRequestPermissionsResult.
     */
    public void n0(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void L0(boolean hasMenu) {
        mHasOptionsMenu = hasMenu;
    }

    public String M(int resId) {
        return t().getString(resId);
    }

    public void N0(Intent intent) {
        u.startActivity(intent);
    }

    public void O0(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues,
                   int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        u.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * The view's lifecycle owner, destroyed with the view.
     */
    public k O() {
        return mViewLifecycleOwner;
    }

    public b0 D() {
        return u.fragmentManager;
    }

    public b0 s() {
        return u.fragmentManager;
    }

    public f0 l() {
        return mViewModelStore;
    }

    /**
     * The default view model factory: the model's no-argument constructor.
     */
    public d.q.b0 k() {
        return new d.q.b0() {
            @Override
            public <T extends z> T a(Class<T> modelClass) {
                try {
                    return modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        };
    }

    public Context t() {
        return u;
    }
}
