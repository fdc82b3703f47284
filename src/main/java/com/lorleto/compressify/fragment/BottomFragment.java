package com.lorleto.compressify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.SelectedImagesActivity;

import app.compress.model.QueuedFile;

import d.m.b.m;
import d.q.r;

import java.util.LinkedHashSet;

/**
 * Bar under the folder and image lists: shows how many images are selected, is hidden when none
 * are, and opens the selected-images screen.
 */
public class BottomFragment extends m {

    public View bottomLayout;
    /**
     * While a batch starts the selection is emptied on purpose, and the bar keeps its state.
     */
    public boolean processing;
    /**
     * The folder shown above the bar, if any.
     */
    public QueuedFile currentFolder;

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bottom, container, false);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        final TextView selectedText = root.findViewById(R.id.textViewSelected);

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                N0(new Intent(t(), SelectedImagesActivity.class));
            }
        });

        App.selectedImages.e(O(), new r() {
            @Override
            public void a(Object o) {
                if (processing)
                    return;
                int count = ((LinkedHashSet) o).size();
                selectedText.setText(M(R.string.selected_images) + " (" + count + ")");
                bottomLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });

        return root;
    }
}
