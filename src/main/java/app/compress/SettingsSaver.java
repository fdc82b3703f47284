package app.compress;

import com.lorleto.compressify.App;

import app.compress.model.GalleryData;
import app.compress.model.QueuedFile;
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
		// The folder on screen becomes its copy in this load, or an empty one when it is gone.
		QueuedFile shown = new QueuedFile();
		shown.name = App.currentFolder.name;
		for (QueuedFile folder : data.folders)
			if (folder.name.equals(shown.name))
				shown = folder;
		App.currentFolder = shown;
		App.folders.i(data.folders);
		App.images.i(data.images);
		App.selectedImages.i(data.selectedImages);
	}
}
