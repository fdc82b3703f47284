/*
 * Shows the compressed images of pending results and offers share and delete. Y gets an
 * ImagesViewModel from the fragment's store and passes App.pendingResults.e the fragment itself as
 * first argument; its callback maps each ImageHolder to its compressed GalleryImage and hands that
 * list to viewModel.images. b0 passes O() to viewModel.images.e; that callback fills the adapter
 * and toggles the empty-state text. Data thus flows from App.pendingResults through the view model
 * to the adapter. Y must run before b0, because b0 and its menu handler dereference viewModel.
 */
package app.compression.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;

import d.m.b.m;
import d.q.b0;
import d.q.c0;
import d.q.e0;
import d.q.f0;
import d.q.r;
import d.q.z;

import app.compress.ImageActions;
import app.compress.adapter.ImageAdapter;
import app.compress.model.GalleryImage;
import app.compress.model.ImageHolder;
import app.compress.viewmodel.ImagesViewModel;

import java.util.ArrayList;
import java.util.List;

public class ResultsImagesFragment extends m {

    /**
     * Set in Y and read by b0 and by the share and delete handlers.
     */
    public ImagesViewModel viewModel;
    public Context context;

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);

        L0(true);

        // obtain the ImagesViewModel from this fragment's view model store
        f0 store = l();
        b0 factory = k();
        String canonicalName = ImagesViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<ImagesViewModel> modelClass = ImagesViewModel.class;
        // The key is built from the class's canonical name, so one store keeps at most one
        // ImagesViewModel under it.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        z model = store.a.get(key);
        // An ImagesViewModel already under the key is reused. Otherwise the factory creates one
        // that replaces whatever was stored, and a() is called on the replaced value.
        if (modelClass.isInstance(model)) {
            if (factory instanceof e0) {
                ((e0) factory).b(model);
            }
        } else {
            // A factory of type c0 receives both the key and the class; any other factory receives
            // only the class.
            model = factory instanceof c0 ? ((c0) factory).c(key, ImagesViewModel.class) : factory.a(ImagesViewModel.class);
            z previous = store.a.put(key, model);
            if (previous != null) {
                previous.a();
            }
        }
        viewModel = (ImagesViewModel) model;

        App.pendingResults.e(this, new r() {
            @Override
            public void a(Object o) {
                List<ImageHolder> results = (List<ImageHolder>) o;
                // Results map one-to-one and in order: two holders give a list of their two
                // compressed images.
                ArrayList<ImageHolder> images = new ArrayList<>(results);
                ArrayList<GalleryImage> galleryImages = new ArrayList<>();
                for (ImageHolder result : images) {
                    galleryImages.add(result.compressed);
                }
                // The mapped list goes to viewModel.images, whose callback in b0 passes it to the
                // adapter.
                viewModel.images.i(galleryImages);
            }
        });
    }

    @Override
    public void V(Context context) {
        super.V(context);
        this.context = context;
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_results_images, container, false);

        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        final RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        final TextView errorText = root.findViewById(R.id.textViewError);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        toolbar.inflateMenu(R.menu.menu_share_delete);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                        // Share and delete each get a new list built from viewModel.images.d(),
                        // not the view model's own list object.
                        ImageActions.shareImages(context, new ArrayList<>(viewModel.images.d()));
                        break;
                    case R.id.delete:
                        ImageActions.deleteImages(context, new ArrayList<>(viewModel.images.d()));
                        break;
                }
                // Returning false reports the click as not consumed, whichever action ran.
                return false;
            }
        });

        final ImageAdapter adapter = new ImageAdapter();

        adapter.setHasStableIds(true);
        adapter.selectionMode = false;

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);

        viewModel.images.e(O(), new r() {
            @Override
            public void a(Object o) {
                List<GalleryImage> images = (List<GalleryImage>) o;
                // An empty image list shows errorText.
                errorText.setVisibility((images.size() > 0)? View.GONE : View.VISIBLE);

                adapter.setImages(images);
            }
        });

        return root;
    }
}
