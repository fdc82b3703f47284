// Stand-in for androidx.recyclerview's RecyclerView: a vertical scrolling list with one view holder
// per item, bound again after each change the adapter reports.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;
    public final LinearLayout list;
    public final List<ViewHolder> holders = new ArrayList<>();
    public Adapter adapter;
    /**
     * The one position shown when the list is a pager's page (ViewPager2); -1 shows every item.
     */
    public int page = -1;
    public boolean updatePending;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A page fills the pager exactly; a list's items keep their own heights and scroll.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        if (page >= 0)
            child.measure(widthSpec, heightSpec);
        else
            super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.observers.add(this);
        adapter.onAttachedToRecyclerView(this);
        update();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(Object itemAnimator) {
    }

    /**
     * Binds again on the next frame, so an adapter may report a change before it replaces its
     * data.
     */
    public void onChanged() {
        if (updatePending)
            return;
        updatePending = true;
        post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    public void update() {
        updatePending = false;
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (page >= 0)
            count = Math.min(count, 1);
        while (holders.size() > count)
            list.removeView(holders.remove(holders.size() - 1).itemView);
        while (holders.size() < count) {
            ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            holder.adapter = adapter;
            holders.add(holder);
            list.addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder = holders.get(i);
            holder.position = page >= 0 ? page : i;
            adapter.onBindViewHolder(holder, holder.position);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        /**
         * The lists this adapter is set on.
         */
        public final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public long getItemId(int position) {
            return -1;
        }

        public final boolean hasObservers() {
            return !observers.isEmpty();
        }

        /**
         * Items here are bound by position alone, so the flag needs no keeping; the library's
         * rule on registered observers holds.
         */
        public void setHasStableIds(boolean hasStableIds) {
            if (hasObservers())
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (RecyclerView recyclerView : observers)
                recyclerView.onChanged();
        }
    }

    public static class ViewHolder {

        public final View itemView;
        public int position = -1;
        public Adapter adapter;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * NO_POSITION for an item the adapter no longer holds, until the list binds again.
         */
        public final int getAdapterPosition() {
            return adapter != null && position >= adapter.getItemCount() ? NO_POSITION : position;
        }
    }
}
