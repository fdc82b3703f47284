package app.compress.viewmodel;

import d.q.q;
import d.q.z;

import app.compress.model.GalleryImage;

import java.util.List;

/**
 * Holds the images a screen shows, so they outlive its view.
 */
public class ImagesViewModel extends z {

    public final q<List<GalleryImage>> images = new q<>();
}
