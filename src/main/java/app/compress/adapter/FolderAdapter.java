/*
 * Binds the folders list to RecyclerView rows, each showing a thumbnail, a name and a
 * selected/total count. A tap stores the folder in App.currentFolder and opens FolderActivity with
 * the folder name as its title. A long press toggles selection of the whole folder. It changes the
 * folder's own selectedImages list and the global App.selectedImages list together, so the two
 * stay in step, and it calls App.selectedImages.i only when something changed. The context is
 * captured on attach, and view creation and clicks depend on it.
 */
package app.compress.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.FolderActivity;

import app.compress.model.GalleryImage;
import app.compress.model.QueuedFile;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

	public List<QueuedFile> folders = new ArrayList<>();
	public Context context;

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// Set here because onCreateViewHolder and the click handlers use it; it is null before the
		// adapter is attached.
		context = recyclerView.getContext();
	}

	@Override
	public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.view_holder_folder, parent, false));
	}

	@Override
	public void onBindViewHolder(FolderAdapter.FolderHolder holder, int position) {
		QueuedFile queued = folders.get(position);
		e.c.a.b.d(context).j(queued.thumbnailPath).v(holder.thumbnail);
		holder.nameLabel.setText(queued.name);
		// The count reads selected over total; for example, 3 of 12 images selected shows "3/12".
		holder.countLabel.setText(queued.selectedImages.size() + "/" + queued.images.size());
	}

	@Override
	public int getItemCount() {
		// A null folders list counts as zero rows.
		return folders == null ? 0 : folders.size();
	}

	public class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public final ImageView thumbnail;
		public final TextView nameLabel, countLabel;

		public FolderHolder(View view) {
			super(view);
			thumbnail = view.findViewById(R.id.imageView);
			nameLabel = view.findViewById(R.id.textViewPath);
			countLabel = view.findViewById(R.id.textViewSize);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// A row being removed or not yet laid out has no position, so it is ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			// App.currentFolder is set before the activity starts, so that screen can find the
			// folder.
			App.currentFolder = folders.get(getAdapterPosition());
			Intent intent = new Intent(context, FolderActivity.class);
			intent.putExtra("EXTRA_TITLE", App.currentFolder.name);
			context.startActivity(intent);
		}

		@Override
		public boolean onLongClick(View view) {
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return false;
			}
			QueuedFile folder = folders.get(getAdapterPosition());

			boolean isChanged = false;
			// When every image is already selected, the long press clears the selection from both
			// lists. Otherwise it adds each image not yet in the global list. For example, with 2
			// of 5 selected, the 3 missing images are added (5/5), and the next long press clears
			// them all.
			if (folder.selectedImages.size() == folder.images.size()) {
				App.selectedImages.d().removeAll(folder.selectedImages);
				folder.selectedImages.clear();
				isChanged = true;
			} else {
				for (GalleryImage image : new ArrayList<>(folder.images)) {
					if (!App.selectedImages.d().contains(image)) {
						folder.selectedImages.add(image);
						App.selectedImages.d().add(image);
						isChanged = true;
					}
				}
			}
			// The updated list is passed to App.selectedImages.i only when the selection actually
			// changed.
			if (isChanged)
				App.selectedImages.i(App.selectedImages.d());
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}
}
