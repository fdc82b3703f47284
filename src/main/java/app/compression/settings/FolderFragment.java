/*
 * Shows the images of the current folder as a list, under a toolbar whose back icon finishes the
 * hosting activity and whose compression-settings item opens CompressionSettingsActivity. Y reads
 * the screen title from the EXTRA_TITLE extra of the activity's intent. b0 builds the views and
 * hands two callbacks to shared App state: the App.folders one refills the adapter from
 * App.currentFolder.images and passes that folder to the bottom fragment; the App.selectedImages
 * one shows the settings item, redraws each row and writes a selected/total count into the title.
 * Y casts activity, so V must have set it first.
 */
package app.compression.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lorleto.compressify.activity.CompressionSettingsActivity;
import com.lorleto.compressify.fragment.BottomFragment;

import app.compress.adapter.ImageAdapter;

import d.m.b.m;
import d.q.r;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class FolderFragment extends m {

    /**
     * Stays empty unless Y finds an extras bundle; it then holds whatever getString returns for
     * EXTRA_TITLE.
     */
    public String title = "";
    /**
     * Set in V and cast to Activity in Y and in the back-icon listener, so it has to be the
     * hosting activity.
     */
    public Context activity;

    @Override
    public void V(Context context) {
        super.V(context);
        activity = context;
    }

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
        L0(true);

        // The title comes from the hosting activity's intent, not from arguments given to this
        // fragment.
        Bundle bundle = ((Activity)activity).getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("EXTRA_TITLE");
        }
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_folder, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        final RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        final TextView errorText = root.findViewById(R.id.textViewError);

        // bottomFragment may be null, so the folders callback checks it before writing the current
        // folder into it.
        final BottomFragment bottomFragment = (BottomFragment) s().H(R.id.bottomFragment);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)activity).finish();
            }
        });

        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.compression_settings) {
                    Intent intent = new Intent(activity, CompressionSettingsActivity.class);
                    N0(intent);
                }

                // Returning false reports the click as not consumed, even after the settings
                // activity has been started.
                return false;
            }
        });

        // Kept so the selection callback can show or hide this item.
        final MenuItem item = toolbar.getMenu().findItem(R.id.compression_settings);

        final ImageAdapter adapter = new ImageAdapter();
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // With no item animator, the full-range change notice sent on each selection update
        // redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);

        App.folders.e(O(), new r() {
            @Override
            public void a(Object o) {
                // Reads App.currentFolder rather than the value passed in; a folder with no images
                // shows errorText and hides nothing else.
                errorText.setVisibility((App.currentFolder.images.size() > 0)? View.GONE : View.VISIBLE);
                adapter.setImages(new ArrayList<>(App.currentFolder.images));

                if (bottomFragment != null) {
                    bottomFragment.currentFolder = App.currentFolder;
                }
            }
        });

        App.selectedImages.e(O(), new r() {
            @Override
            public void a(Object o) {
                LinkedHashSet images = (LinkedHashSet) o;
                // The settings item shows only while the passed set holds at least one image.
                item.setVisible(images.size() > 0);
                // refresh every row
                int count = adapter.getItemCount();
                // When the adapter is empty, count is 0 and this notice covers no rows.
                adapter.notifyItemRangeChanged(0, count, null);

                // The counts come from App.currentFolder, not from the set passed in: a title of
                // "Camera" with 2 of 10 images selected gives "Camera (2/10)".
                toolbar.setTitle(title + " (" + App.currentFolder.selectedImages.size() + "/" + App.currentFolder.images.size() + ")");
            }
        });

        return root;
    }
}
