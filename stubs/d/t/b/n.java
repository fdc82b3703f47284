// Stand-in for androidx.recyclerview's DiffUtil (shrunk name d.t.b.n): compares two lists item by
// item and tells the adapter's lists to bind again when anything differs.
package d.t.b;

import androidx.recyclerview.widget.RecyclerView;

public class n {

    /**
     * calculateDiff.
     */
    public static c a(b callback) {
        boolean changed = callback.d() != callback.c();
        for (int i = 0; !changed && i < callback.d(); i++)
            changed = !callback.a(i, i) || !callback.b(i, i);
        return new c(changed, Math.max(callback.d(), callback.c()));
    }

    /**
     * Callback: a and b compare items, c is the new size and d the old one.
     */
    public abstract static class b {
        public abstract boolean a(int oldItemPosition, int newItemPosition);

        public abstract boolean b(int oldItemPosition, int newItemPosition);

        public abstract int c();

        public abstract int d();
    }

    /**
     * DiffResult.
     */
    public static class c {
        public final boolean changed;
        public final int count;

        public c(boolean changed, int count) {
            this.changed = changed;
            this.count = count;
        }

        /**
         * dispatchUpdatesTo.
         */
        public void a(RecyclerView.e_2 adapter) {
            if (changed)
                adapter.a_4.d(0, count, null);
        }
    }
}
