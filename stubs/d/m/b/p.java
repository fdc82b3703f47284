// Stand-in for androidx.fragment's FragmentActivity (shrunk name d.m.b.p): sets its layout,
// creates the fragments of its <fragment class="..."> tags with the intent's extras as their
// arguments, and drives their callbacks.
package d.m.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import d.q.k;

public class p extends Activity {

    public final int layout;
    public final b0 fragmentManager = new b0();

    public p(int layout) {
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.y = new b0.Launcher(this);
        setContentView(layout);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name))
            return super.onCreateView(parent, name, context, attrs);
        m fragment;
        try {
            fragment = (m) Class.forName(attrs.getAttributeValue(null, "class")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        fragment.mFragmentId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID);
        fragment.g_3 = "fragment" + fragmentManager.fragments.size();
        // The intent's extras become the fragment's arguments here, while androidx gives a
        // fragment inflated from a layout tag no arguments unless they are set.
        fragment.h = getIntent().getExtras();
        fragment.u = this;
        fragmentManager.fragments.add(fragment);
        fragment.V(this);
        // Saved state is always null here, so nothing is restored after recreation, unlike
        // androidx.
        fragment.Y(null);
        fragment.mViewLifecycleOwner = new k();
        View view = fragment.b0(getLayoutInflater(), (ViewGroup) parent, null);
        if (view.getId() == View.NO_ID)
            view.setId(fragment.mFragmentId);
        fragment.mView = view;
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (m fragment : fragmentManager.fragments) {
            fragment.o0();
            fragment.q0();
        }
    }

    @Override
    protected void onPause() {
        for (m fragment : fragmentManager.fragments)
            fragment.k0();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (m fragment : fragmentManager.fragments) {
            fragment.mViewLifecycleOwner.destroy();
            fragment.destroy();
            // View models are cleared on every destroy here, while androidx keeps them across a
            // configuration change.
            fragment.mViewModelStore.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        b0.k request = fragmentManager.z.pollFirst();
        if (request == null)
            return;
        for (m fragment : fragmentManager.fragments) {
            if (fragment.g_3.equals(request.a))
                fragment.n0(request.b, permissions, grantResults);
        }
    }

    /**
     * shouldShowRequestPermissionRationale.
     */
    public boolean k(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }
}
