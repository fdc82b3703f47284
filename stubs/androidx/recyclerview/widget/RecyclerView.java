// Stand-in for androidx.recyclerview's RecyclerView: a vertical scrolling list with one view holder
// per item, bound again after each change the adapter reports. The shrunk names (e_2 adapter, b0
// holder, f observable) and the plain ones (Adapter, ViewHolder) are the same classes.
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
    public final List<b0> holders = new ArrayList<>();
    public e_2 adapter;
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

    public void setAdapter(e_2 adapter) {
        this.adapter = adapter;
        adapter.a_4.observers.add(this);
        adapter.d(this);
        update();
    }

    public e_2 getAdapter() {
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
        int count = adapter == null ? 0 : adapter.a();
        if (page >= 0)
            count = Math.min(count, 1);
        while (holders.size() > count)
            list.removeView(holders.remove(holders.size() - 1).itemView);
        while (holders.size() < count) {
            b0 holder = adapter.f(list, 0);
            holder.adapter = adapter;
            holders.add(holder);
            list.addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) {
            b0 holder = holders.get(i);
            holder.position = page >= 0 ? page : i;
            adapter.e(holder, holder.position);
        }
    }

    /**
     * Adapter.
     */
    public abstract static class e_2 {

        public final f a_4 = new f();
        public boolean hasStableIds;

        /**
         * getItemCount.
         */
        public abstract int a();

        /**
         * onAttachedToRecyclerView.
         */
        public void d(RecyclerView recyclerView) {
        }

        /**
         * onBindViewHolder.
         */
        public abstract void e(b0 holder, int position);

        /**
         * onCreateViewHolder.
         */
        public abstract b0 f(ViewGroup parent, int viewType);

        /**
         * setHasStableIds.
         */
        public void g(boolean hasStableIds) {
            if (a_4.a())
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            this.hasStableIds = hasStableIds;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends e_2 {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public long getItemId(int position) {
            return -1;
        }

        @Override
        public final int a() {
            return getItemCount();
        }

        @Override
        public final void d(RecyclerView recyclerView) {
            onAttachedToRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void e(b0 holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        @Override
        public final b0 f(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * ViewHolder.
     */
    public static class b0 {

        public final View itemView;
        public int position = -1;
        public e_2 adapter;

        public b0(View itemView) {
            this.itemView = itemView;
        }

        /**
         * NO_POSITION for an item the adapter no longer holds, until the list binds again.
         */
        public final int getAdapterPosition() {
            return adapter != null && position >= adapter.a() ? NO_POSITION : position;
        }
    }

    public static class ViewHolder extends b0 {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter's observers: the lists it is set on.
     */
    public static class f {

        public final List<RecyclerView> observers = new ArrayList<>();

        /**
         * hasObservers.
         */
        public boolean a() {
            return !observers.isEmpty();
        }

        /**
         * notifyItemRangeChanged.
         */
        public void d(int positionStart, int itemCount, Object payload) {
            for (RecyclerView recyclerView : observers)
                recyclerView.onChanged();
        }
    }
}
