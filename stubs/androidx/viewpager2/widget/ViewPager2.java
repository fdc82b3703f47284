// Stand-in for androidx.viewpager2's ViewPager2: shows one item of its adapter at a time, the
// current item, through a RecyclerView that is its child 0; it pages only through setCurrentItem.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {

    public final RecyclerView recyclerView;
    public final CompositeCallback e = new CompositeCallback();
    public final ScrollEventAdapter p = new ScrollEventAdapter();
    public boolean userInputEnabled = true;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.page = 0;
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.e_2 adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.e_2 getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public int getCurrentItem() {
        return recyclerView.page;
    }

    public void setCurrentItem(int item) {
        c(item, true);
    }

    /**
     * setCurrentItemInternal: moves to the item, kept within the adapter's range.
     */
    public void c(int item, boolean smoothScroll) {
        int count = getAdapter() == null ? 0 : getAdapter().a();
        item = Math.max(0, Math.min(item, count - 1));
        if (item == recyclerView.page)
            return;
        recyclerView.page = item;
        recyclerView.update();
        for (OnPageChangeCallback callback : e.a) {
            callback.onPageScrolled(item, 0f, 0);
            callback.onPageSelected(item);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }
    }

    public static class CompositeCallback {
        public final List<OnPageChangeCallback> a = new ArrayList<>();
    }

    public static class ScrollEventAdapter {
        public final FakeDrag a = new FakeDrag();
    }

    /**
     * A fake drag, never started here: m is true while one runs.
     */
    public static class FakeDrag {
        public boolean m;
    }
}
