/*
 * Lists pending compression results, with the result count in the toolbar title, a back icon that
 * finishes the hosting activity and an images menu item that opens ResultsImagesActivity. b0
 * builds the views and gives one callback to App.pendingResults; that callback retitles the
 * toolbar, toggles the empty-state text and diffs the new list into ResultAdapter. The context
 * stored in V is used for the intent, the layout manager and the back-icon cast.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.ResultsImagesActivity;

import app.compress.adapter.ResultAdapter;
import app.diff.MediaFileDiffCallback;

import d.m.b.m;
import d.q.r;

import java.util.List;

public class ResultsFragment extends m {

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
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_results, container, false);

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

        toolbar.inflateMenu(R.menu.menu_results);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.images) {
                    Intent intent = new Intent(context, ResultsImagesActivity.class);
                    N0(intent);
                }

                // Returning false reports the click as not consumed, even when
                // ResultsImagesActivity was started.
                return false;
            }
        });

        final ResultAdapter adapter = new ResultAdapter();
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // With no item animator, the diff updates apply without animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);

        App.pendingResults.e(O(), new r() {
            @Override
            public void a(Object o) {
                List results = (List) o;
                // With three results, the title is the results string followed by " (3)"; an empty
                // list gives " (0)" and shows errorText.
                toolbar.setTitle(App.instance.getString(R.string.results) + " (" + results.size() + ")");
                errorText.setVisibility((results.size() > 0)? View.GONE : View.VISIBLE);
                // The diff runs against adapter.results before clear() empties it. The contents
                // are then replaced in place, so the adapter keeps the same list object.
                DiffUtil.calculateDiff(new MediaFileDiffCallback(adapter.results, results)).dispatchUpdatesTo(adapter);
                adapter.results.clear();
                adapter.results.addAll(results);
            }
        });

        return root;
    }
}
