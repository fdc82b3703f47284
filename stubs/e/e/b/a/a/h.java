// Stand-in for the Mobile Ads SDK's AdView (shrunk name e.e.b.a.a.h): shows a grey "Ad" placeholder of the ad size; loads nothing.
package e.e.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class h extends FrameLayout {
    private String adUnitId;
    private f adSize;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    public f getAdSize() {
        return adSize;
    }

    /** loadAd: lays out the placeholder. */
    public void a(e_2 request) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(adSize.width * density), Math.round(adSize.height * density)));
        setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(label, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
