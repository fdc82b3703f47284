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
    public final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    public boolean userInputEnabled = true;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.page = 0;
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public int getCurrentItem() {
        return recyclerView.page;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Moves to the item, kept within the adapter's range.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Unlike the library, smoothScroll is ignored and the switch is immediate, and an empty
        // adapter still clamps to item 0, where the library returns with nothing changed.
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (item == recyclerView.page)
            return;
        recyclerView.page = item;
        recyclerView.update();
        for (OnPageChangeCallback callback : callbacks) {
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
}
