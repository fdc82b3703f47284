package app.compress.model;

import app.compress.OperationResult;

/**
 * Result of compressing one image. savedBytes and savedPercent are positive when the file shrank;
 * sizeChange and percentChange are their negatives (after minus before).
 */
public class ImageHolder implements Comparable<ImageHolder> {

    /**
     * MediaStore id of the original.
     */
    public long id;
    public GalleryImage original;
    public GalleryImage compressed;
    public OperationResult status = OperationResult.NONE;
    public double savedBytes, savedPercent;
    public double sizeChange, percentChange;
    /**
     * String resource id of the error, 0 when there is none.
     */
    public int errorRes;

    @Override
    public int compareTo(ImageHolder other) {
        int result = Long.compare(id, other.id);
        if (result == 0)
            result = status.compareTo(other.status);
        return result != 0 ? result : compressed.compareTo(other.compressed);
    }
}
