package app.compress.model;

/**
 * One picture of the gallery or one compressed output; ordered by path, then size and date, so
 * compareTo is zero only for the same unchanged file.
 */
public class GalleryImage implements Comparable<GalleryImage> {

    /**
     * MediaStore id, 0 for a file that has none.
     */
    public long id;
    public String path;
    public String name;
    /**
     * Size in bytes.
     */
    public double size;
    public int width, height;
    /**
     * Last modification time in milliseconds.
     */
    public long dateModified;
    public QueuedFile folder;

    @Override
    public int compareTo(GalleryImage other) {
        int result = String.valueOf(path).compareTo(String.valueOf(other.path));
        if (result == 0)
            result = Double.compare(size, other.size);
        return result != 0 ? result : Long.compare(dateModified, other.dateModified);
    }
}
