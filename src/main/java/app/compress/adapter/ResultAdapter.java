/*
 * Shows one row per compression result, with before and after thumbnails, paths and file sizes, a
 * colored status label, a saved-size badge and an optional error message. Colors and drawables are
 * resolved once when the adapter is attached, and binding then picks among them by the result's
 * status and by the sign of savedBytes. Tapping either thumbnail overlay opens ViewerActivity on
 * the original and compressed pair, starting at the side that was tapped.
 */
package app.compress.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.ViewerActivity;

import app.compress.model.GalleryImage;
import app.compress.model.ImageHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> {

	/**
	 * Result list bound to the rows; it starts empty and is read by binding, ids and clicks.
	 */
	public List<ImageHolder> results;
	public Context context;
	/**
	 * Colors and backgrounds are resolved in onAttachedToRecyclerView and reused for every bind.
	 */
	public int greenColor, redColor, orangeColor, whiteColor;
	public Drawable greenBackground, redBackground, orangeBackground;

	public ResultAdapter() {
		super();
		results = new ArrayList<>();
	}

	@Override
	public long getItemId(int position) {
		if (position > -1
				&& position < results.size()) {
			return results.get(position).id;
		} else {
			return -1;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		context = recyclerView.getContext();
		greenBackground = d.i.c.a.c(context, R.drawable.rounded_background_green);
		redBackground = d.i.c.a.c(context, R.drawable.rounded_background_red);
		orangeBackground = d.i.c.a.c(context, R.drawable.rounded_background_orange);
		greenColor = d.i.c.a.b(context, R.color.green_700);
		redColor = d.i.c.a.b(context, R.color.red_700);
		orangeColor = d.i.c.a.b(context, R.color.orange_700);
		whiteColor = d.i.c.a.b(context, R.color.white);
	}

	@Override
	public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.view_holder_result, parent, false));
	}

	@Override
	public void onBindViewHolder(ResultHolder holder, int position) {
		ImageHolder result = results.get(position);
		e.c.a.b.d(context).j(result.original.path).v(holder.beforeImage);
		e.c.a.b.d(context).j(result.compressed.path).v(holder.afterImage);
		// SUCCESS shows green and FAILURE shows red; any other status, including none, shows
		// orange.
		switch (result.status) {
			case SUCCESS:
				holder.resultLabel.setTextColor(greenColor);
				break;
			case FAILURE:
				holder.resultLabel.setTextColor(redColor);
				break;
			default:
				holder.resultLabel.setTextColor(orangeColor);
				break;
		}
		// Positive savedBytes get a green badge with white text, negative ones get a red badge,
		// and zero gets an orange badge with orange text.
		if (result.savedBytes > 0) {
			holder.savedSize.setTextColor(whiteColor);
			holder.savedSize.setBackground(greenBackground);
		} else if (result.savedBytes < 0) {
			holder.savedSize.setTextColor(whiteColor);
			holder.savedSize.setBackground(redBackground);
		} else {
			holder.savedSize.setTextColor(orangeColor);
			holder.savedSize.setBackground(orangeBackground);
		}
		holder.resultLabel.setText(result.status.toString());
		holder.beforePath.setText(result.original.path);
		holder.afterPath.setText(result.compressed.path);
		holder.beforeSize.setText(Formatter.formatShortFileSize(context, (long) result.original.size));
		holder.afterSize.setText(Formatter.formatShortFileSize(context, (long) result.compressed.size));
		// Both numbers are negated, and the cast applies to savedBytes before the multiplication.
		// A 25.5% saving therefore reads "-25.50%", and a file that grew shows a positive value.
		// The decimal separator follows the default locale.
		holder.savedSize.setText(String.format(Locale.getDefault(),
				"%s | %.2f%%",
				Formatter.formatShortFileSize(context, (long) result.savedBytes * -1L),
				result.savedPercent * -1.0));
		// errorRes is a string resource id. Any value of 0 or less hides both the error title and
		// the error text.
		if (result.errorRes > 0) {
			holder.errorTitle.setVisibility(View.VISIBLE);
			holder.errorText.setVisibility(View.VISIBLE);
			holder.errorText.setText(App.instance.getString(result.errorRes));
		} else {
			holder.errorTitle.setVisibility(View.GONE);
			holder.errorText.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// A null results list counts as zero rows.
		return results == null ? 0 : results.size();
	}

	public class ResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public final ImageView beforeImage, afterImage;
		public final TextView resultLabel, beforePath, afterPath, beforeSize, afterSize, savedSize, errorTitle, errorText;

		public ResultHolder(View view) {
			super(view);
			beforeImage = view.findViewById(R.id.imageViewBefore);
			afterImage = view.findViewById(R.id.imageViewAfter);
			View beforeImageOverlay = view.findViewById(R.id.imageViewBeforeOverlay);
			View afterImageOverlay = view.findViewById(R.id.imageViewAfterOverlay);
			resultLabel = view.findViewById(R.id.textViewResult);
			beforePath = view.findViewById(R.id.textViewPathBefore);
			afterPath = view.findViewById(R.id.textViewPathAfter);
			beforeSize = view.findViewById(R.id.textViewSizeBefore);
			afterSize = view.findViewById(R.id.textViewSizeAfter);
			savedSize = view.findViewById(R.id.textViewSizeSaved);
			errorTitle = view.findViewById(R.id.textViewErrorTitle);
			errorText = view.findViewById(R.id.textViewError);

			beforeImageOverlay.setId(R.id.imageViewBeforeOverlay);
			// Only the two overlays get this listener, so a click always comes from one of the two
			// cases below.
			beforeImageOverlay.setOnClickListener(this);
			afterImageOverlay.setId(R.id.imageViewAfterOverlay);
			afterImageOverlay.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Clicks on a row being removed or not yet laid out are ignored.
			int pos = getAdapterPosition();
			if (pos == RecyclerView.NO_POSITION) {
				return;
			}
			ImageHolder result = results.get(pos);
			int position = 0;
			ArrayList<GalleryImage> images = new ArrayList<>();
			// Both overlays open the same pair, original first and compressed second. The start
			// position is 0 for the before overlay and 1 for the after overlay.
			switch (view.getId()) {
				case R.id.imageViewBeforeOverlay:
					images.add(result.original);
					images.add(result.compressed);
					position = 0;
					break;
				case R.id.imageViewAfterOverlay:
					images.add(result.original);
					images.add(result.compressed);
					position = 1;
					break;
			}
			Intent intent = new Intent(context, ViewerActivity.class);
			// The viewer reads its images from App.viewerImages and its start position from the
			// extra.
			App.viewerImages = new ArrayList<>(images);
			intent.putExtra("EXTRA_IMAGE_POSITION", position);
			context.startActivity(intent);
		}
	}
}
