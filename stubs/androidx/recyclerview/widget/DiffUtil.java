// Stand-in for androidx.recyclerview's DiffUtil: compares two lists item by item and tells the
// adapter's lists to bind again when anything differs.
package androidx.recyclerview.widget;

public class DiffUtil {

    /**
     * Compares items only at equal positions, unlike the library, which finds insertions, removals
     * and moves; any difference marks everything changed.
     */
    public static DiffResult calculateDiff(Callback callback) {
        boolean changed = callback.getOldListSize() != callback.getNewListSize();
        for (int i = 0; !changed && i < callback.getOldListSize(); i++)
            changed = !callback.areItemsTheSame(i, i) || !callback.areContentsTheSame(i, i);
        return new DiffResult(changed, Math.max(callback.getOldListSize(), callback.getNewListSize()));
    }

    public abstract static class Callback {
        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public abstract int getNewListSize();

        public abstract int getOldListSize();
    }

    public static class DiffResult {
        public final boolean changed;
        public final int count;

        public DiffResult(boolean changed, int count) {
            this.changed = changed;
            this.count = count;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            if (changed)
                adapter.notifyItemRangeChanged(0, count, null);
        }
    }
}
