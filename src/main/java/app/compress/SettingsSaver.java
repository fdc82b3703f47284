package app.compress;

import com.lorleto.compressify.App;

import app.compress.model.GalleryData;
import app.compress.task.ImageOptions;

/**
 * Callback that copies a loaded GalleryData into the three app-wide holders: folders, images, then
 * selected images.
 */
public final class SettingsSaver implements ImageOptions.Callback {

	public static final SettingsSaver INSTANCE = new SettingsSaver();

	@Override
	public final void onResult(Object obj) {
		GalleryData data = (GalleryData) obj;
		App.folders.i(data.folders);
		App.compressedItems.i(data.images);
		App.selectedImages.i(data.selectedImages);
	}
}
