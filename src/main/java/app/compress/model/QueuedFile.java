package app.compress.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A gallery folder: its images and its own part of the selection, which is kept in step with
 * App.selectedImages.
 */
public class QueuedFile implements Comparable<QueuedFile> {

    public String name = "";
    public String thumbnailPath;
    public final List<GalleryImage> images = new ArrayList<>();
    public final LinkedHashSet<GalleryImage> selectedImages = new LinkedHashSet<>();

    /**
     * Ordered by name; folders of one name differ by their counts, so a changed count is a changed
     * row.
     */
    @Override
    public int compareTo(QueuedFile other) {
        int result = name.compareTo(other.name);
        if (result == 0)
            result = Integer.compare(images.size(), other.images.size());
        return result != 0 ? result : Integer.compare(selectedImages.size(), other.selectedImages.size());
    }
}
