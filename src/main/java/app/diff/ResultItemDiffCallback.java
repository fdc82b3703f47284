package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.compress.model.QueuedFile;

import java.util.List;

/**
 * Diff callback for folder lists. A null list counts as zero items, and two items are both "the
 * same" and "unchanged" only when compareTo returns zero.
 */
public class ResultItemDiffCallback extends DiffUtil.Callback {

    public List<QueuedFile> oldList;
    public List<QueuedFile> newList;

    public ResultItemDiffCallback(List<QueuedFile> oldList, List<QueuedFile> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return (oldList != null) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return (newList != null) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity and content use the same comparison, so an item whose compareTo still matches
        // is never redrawn as changed.
        return oldList.get(oldItemPosition).compareTo(newList.get(newItemPosition)) == 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).compareTo(newList.get(newItemPosition)) == 0;
    }
}
