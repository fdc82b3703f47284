package app.compress.model;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * What one gallery load gives: the folders, every image, and the selection that still exists.
 */
public class GalleryData {

    public List<QueuedFile> folders;
    public List<GalleryImage> images;
    public LinkedHashSet<GalleryImage> selectedImages;
}
