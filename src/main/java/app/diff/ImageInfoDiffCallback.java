/*
 * Compares two GalleryImage lists for DiffUtil. A null list counts as zero items, so its positions
 * are never queried. Identity and content use the same test, a compareTo result of zero. Items
 * that compare equal are therefore neither moved nor rebound, even when fields ignored by
 * compareTo differ.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.compress.model.GalleryImage;

import java.util.List;

public class ImageInfoDiffCallback extends DiffUtil.Callback {
    public List<GalleryImage> oldList;
    public List<GalleryImage> newList;

    public ImageInfoDiffCallback(List<GalleryImage> oldList, List<GalleryImage> newList) {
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
        return oldList.get(oldItemPosition).compareTo(newList.get(newItemPosition)) == 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).compareTo(newList.get(newItemPosition)) == 0;
    }
}
