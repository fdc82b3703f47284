/*
 * Shows a grid of gallery images and highlights the ones in App.selectedImages while selectionMode
 * is on. In selection mode, a tap toggles an image in both its folder's selectedImages and the
 * global list, and a long press opens ViewerActivity on a copy of the current list. With
 * selectionMode off, a tap behaves like a long press. setImages applies a DiffUtil diff and then
 * replaces the list contents in place.
 */
package app.compress.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.ViewerActivity;

import androidx.recyclerview.widget.DiffUtil;

import app.diff.ImageInfoDiffCallback;

import app.compress.model.GalleryImage;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

	/**
	 * Resource id resolved from the theme's selectableItemBackground. Unselected rows are reset to
	 * it, because recycled views may still carry the highlight color.
	 */
	public int defaultBackground;
	public final List<GalleryImage> images = new ArrayList<>();
	public Context context;
	/**
	 * When false, rows are never highlighted and a tap opens the viewer.
	 */
	public boolean selectionMode = true;

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		context = recyclerView.getContext();

		TypedValue selectedValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectedValue, true);
		defaultBackground = selectedValue.resourceId;
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.view_holder_image, parent, false));
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int pos) {
		GalleryImage image = images.get(pos);

		e.c.a.b.d(context).j(image.path).v(holder.thumbnail);
		holder.nameLabel.setText(image.name);

		// A selected row gets the translucent blue color; every other row gets the default ripple
		// background again.
		if (selectionMode && App.selectedImages.d().contains(image)) {
			holder.itemView.setBackgroundColor(d.i.c.a.b(context, R.color.blue_900_transparent));
		} else {
			holder.itemView.setBackgroundResource(defaultBackground);
		}
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	@Override
	public long getItemId(int position) {
		// Returns the image's id for positions inside the list and -1 for any other position.
		if (position > -1
				&& position < images.size()) {
			return images.get(position).id;
		} else {
			return -1;
		}
	}

	public void setImages(List<GalleryImage> newImages) {
		// The diff is computed against the old contents before they are replaced. The same list
		// object is then refilled, because images is final and other methods read it.
		DiffUtil.calculateDiff(new ImageInfoDiffCallback(images, newImages)).dispatchUpdatesTo(this);
		images.clear();
		images.addAll(newImages);
	}

	public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public final ImageView thumbnail;
		public final TextView nameLabel;

		public ImageHolder(View view) {
			super(view);
			thumbnail = view.findViewById(R.id.imageView);
			nameLabel = view.findViewById(R.id.textViewPath);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Outside selection mode, a tap does what a long press does, which is to open the
			// viewer.
			if (!selectionMode) {
				onLongClick(view);
				return;
			}

			int pos = getAdapterPosition();
			if (pos == RecyclerView.NO_POSITION) {
				return;
			}
			GalleryImage image = images.get(pos);
			// Membership in the global list decides the direction of the toggle, and the image's
			// folder list is updated alongside it so the folder counts match.
			if (App.selectedImages.d().contains(image)) {
				image.folder.selectedImages.remove(image);
				App.selectedImages.d().remove(image);
			} else {
				image.folder.selectedImages.add(image);
				App.selectedImages.d().add(image);
			}
			// Calls App.selectedImages.i with the updated list after every toggle.
			App.selectedImages.i(App.selectedImages.d());
		}

		@Override
		public boolean onLongClick(View view) {
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return false;
			}
			Intent intent = new Intent(context, ViewerActivity.class);
			// The viewer gets a snapshot of the current list, together with the tapped position.
			App.viewerImages = new ArrayList<>(images);
			intent.putExtra("EXTRA_IMAGE_POSITION", getAdapterPosition());
			context.startActivity(intent);
			return true;
		}
	}
}
