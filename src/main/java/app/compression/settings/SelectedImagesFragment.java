/*
 * Lists the images in App.selectedImages vertically, with toolbar share and delete actions and a
 * control that drops every selection. The callback passed to App.selectedImages.e casts each value
 * it receives to a LinkedHashSet. It then updates the title count, the adapter's list, and whether
 * the empty text or the clear row is shown, but only when ImageActions.finishIfNoImages returns
 * false. The clear handler empties the selectedImages of each QueuedFile in App.folders, empties
 * the set from App.selectedImages.d(), and then passes that same set to i.
 */
package app.compression.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;

import app.compress.ImageActions;
import app.compress.adapter.ImageAdapter;
import app.compress.model.QueuedFile;

import d.m.b.m;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class SelectedImagesFragment extends m {

    public Context context;

    @Override
    public void V(Context context) {
        super.V(context);
        this.context = context;
    }

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
        L0(true);
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_images, container, false);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final TextView errorText = view.findViewById(R.id.textViewError);
        final LinearLayout clearLayout = view.findViewById(R.id.linearLayoutClearSelected);
        ImageView clearImage = view.findViewById(R.id.imageViewClearSelected);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_share_delete);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share: {
                        // The set is copied into a new ArrayList, so the action gets its own List
                        // rather than the set itself.
                        ImageActions.shareImages(context, new ArrayList<>(App.selectedImages.d()));
                        break;
                    }
                    case R.id.delete: {
                        ImageActions.deleteImages(context, new ArrayList<>(App.selectedImages.d()));
                        break;
                    }
                }
                return false;
            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder list may be null, so folder clearing is skipped in that case.
                // Otherwise each folder's own selection is emptied too, so no folder keeps images
                // that were dropped from the global set.
                if (App.folders.d() != null) {
                    for (QueuedFile queuedFile: App.folders.d()) {
                        queuedFile.selectedImages.clear();
                    }
                }
                // The set is emptied in place, and that same emptied object is what gets handed to
                // i.
                App.selectedImages.d().clear();
                App.selectedImages.i(App.selectedImages.d());
            }
        });

        final ImageAdapter adapter = new ImageAdapter();
        // Selection mode is switched on before the adapter is attached to the list.
        adapter.selectionMode = true;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the list through setImages redraws rows without
        // animating them.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);

        App.selectedImages.e(O(), new d.q.r() {
            @Override
            public void a(Object value) {
                // This is a raw cast. A value of any other type would throw ClassCastException
                // here.
                LinkedHashSet imageList = (LinkedHashSet) value;
                // When finishIfNoImages returns true, nothing in the view is updated for this
                // value.
                if (!ImageActions.finishIfNoImages(context)) {
                    // With 3 images the title reads as the selected_images string followed by "
                    // (3)".
                    toolbar.setTitle(M(R.string.selected_images) + " (" + imageList.size() + ")");
                    adapter.setImages(new ArrayList<>(imageList));
                    // An empty set shows the error text and hides the clear row, because there is
                    // nothing left to clear.
                    if (imageList.size() > 0) {
                        errorText.setVisibility(View.GONE);
                        clearLayout.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        clearLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        return view;
    }
}
