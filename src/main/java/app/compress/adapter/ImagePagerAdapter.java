/*
 * Supplies one pager page per GalleryImage, showing the image with its size, dimensions, modified
 * date and path. The Context captured when the adapter is attached to its RecyclerView is used
 * both to inflate pages and to format sizes, so pages are only built after attachment. The list
 * passed in is held by reference, and getItemCount reads its size directly.
 */
package app.compress.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.adapter.TouchImageView;

import app.compress.model.GalleryImage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.Holder> {

    /**
     * Assigned, not copied, so a caller that changes this list must notify the adapter itself.
     */
    public List<GalleryImage> images;
    public Context context;

    public ImagePagerAdapter(List<GalleryImage> images) {
        this.images = images;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Stays null until the adapter is attached; onCreateViewHolder and onBindViewHolder both
        // depend on it.
        this.context = recyclerView.getContext();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_holder_view_pager, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder mediaHolder, int position) {
        GalleryImage image = images.get(position);

        // The image path and the holder's TouchImageView are the only values handed to the chain
        // started on e.
        e.c.a.b.d(context)
                .j(image.path)
                .v(mediaHolder.image);

        // size is cast to long for Formatter, which picks the unit, so 1536 bytes prints as a
        // short kilobyte string.
        mediaHolder.sizeText.setText(Formatter.formatShortFileSize(context, (long) image.size));
        // The labels come from App.instance resources, so a 1920 by 1080 image shows the width
        // label, ": 1920 x ", the height label and ": 1080".
        mediaHolder.dimensionsText.setText(App.instance.getString(R.string.width_lower) + ": " + image.width + " x " + App.instance.getString(R.string.height_lower) + ": " + image.height);
        mediaHolder.modifiedText.setText(new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(image.dateModified));
        mediaHolder.pathText.setText(image.path);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView dimensionsText;
        public final TextView modifiedText;
        public final TextView pathText;
        public final TouchImageView image;
        public final TextView sizeText;

        /**
         * Looks up the five child views once per holder, so each bind only sets their contents.
         */
        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            sizeText = itemView.findViewById(R.id.textViewSize);
            dimensionsText = itemView.findViewById(R.id.textViewDimensions);
            modifiedText = itemView.findViewById(R.id.textViewModified);
            pathText = itemView.findViewById(R.id.textViewPath);
        }
    }
}
