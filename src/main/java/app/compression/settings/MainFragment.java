/*
 * Main screen listing gallery folders, with a button to request write-storage permission,
 * pull-to-refresh, and toolbar routes to SettingsActivity through the navigation icon and to
 * CompressionSettingsActivity through the menu item. b0 builds the views and gives callbacks to
 * App.folders, which diffs the new list into FolderAdapter and stops the spinner, and to
 * App.selectedImages, which toggles the settings item and redraws each row. A tap on the grant
 * button queues request code 1 and sends the request; n0 handles the answer, reloading images on
 * grant or offering system settings on denial. q0 re-checks the permission.
 */
package app.compression.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.CompressionSettingsActivity;
import com.lorleto.compressify.activity.SettingsActivity;

import app.compress.ImageActions;
import app.compress.adapter.FolderAdapter;
import app.diff.ResultItemDiffCallback;

import d.m.b.b0;
import d.m.b.m;
import d.q.r;

import java.util.LinkedHashSet;
import java.util.List;

public class MainFragment extends m implements View.OnClickListener, SwipeRefreshLayout.h {

    public final String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int REQUEST_CODE = 0;

    /**
     * Set in V; onClick tests it for null before requesting the permission.
     */
    public Context context;
    public Button grantPermissionButton;
    public SwipeRefreshLayout swipeRefreshLayout;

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
        View root = inflater.inflate(R.layout.fragment_main, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);

        final RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // Held in a field because updateGrantButton, called from b0, q0 and n0, toggles its
        // visibility.
        grantPermissionButton = root.findViewById(R.id.buttonGrantPermission);
        final TextView errorText = root.findViewById(R.id.textViewError);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        toolbar.inflateMenu(R.menu.menu_main);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.compression_settings) {
                    Intent intent = new Intent(context, CompressionSettingsActivity.class);
                    N0(intent);
                }

                return false;
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_settings);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SettingsActivity.class);
                N0(intent);
            }
        });

        // Kept so the selection callback can show or hide this item.
        final MenuItem item = toolbar.getMenu().findItem(R.id.compression_settings);

        swipeRefreshLayout.setColorSchemeColors(d.i.c.a.b(App.instance, R.color.blue_900));
        swipeRefreshLayout.setOnRefreshListener(this);

        final FolderAdapter adapter = new FolderAdapter();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);

        grantPermissionButton.setId(R.id.buttonGrantPermission);
        grantPermissionButton.setOnClickListener(this);

        // Sets the initial button visibility before any callback has run.
        updateGrantButton();

        App.folders.e(O(), new r() {
            @Override
            public void a(Object o) {
                List folders = (List) o;
                // Every folder update turns the refresh spinner off, so a pull ends when
                // loadImages delivers new folders.
                swipeRefreshLayout.setRefreshing(false);

                // The diff has to be computed before clear(), because clear empties the old list
                // it compares against; the contents are then swapped in place, so the adapter
                // keeps the same list object.
                DiffUtil.calculateDiff(new ResultItemDiffCallback(adapter.folders, folders)).dispatchUpdatesTo(adapter);
                adapter.folders.clear();
                adapter.folders.addAll(folders);
                // An empty folder list shows errorText.
                errorText.setVisibility((folders.size() > 0)? View.GONE : View.VISIBLE);
            }
        });

        App.selectedImages.e(O(), new r() {
            @Override
            public void a(Object o) {
                LinkedHashSet images = (LinkedHashSet) o;
                // The settings item shows only while at least one image is selected.
                item.setVisible(images.size() > 0);
                // refresh every row
                int count = adapter.getItemCount();
                adapter.notifyItemRangeChanged(0, count, null);
            }
        });

        ImageActions.loadAdBanner(root, "YOUR_AD_UNIT_ID");

        return root;
    }

    /**
     * The clicked view is never checked. Nothing happens when the permission is already held or
     * when context is still null.
     */
    @Override
    public void onClick(View v) {
        if (!ImageActions.hasStoragePermission() && context != null) {
            // request the storage permission through the fragment manager, request code 1
            if (u == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            b0 fragmentManager = D();
            // When fragmentManager.y is null, the tap queues nothing and sends no request.
            if (fragmentManager.y != null) {
                // Request code 1 queued here is the value n0 switches on.
                fragmentManager.z.addLast(new b0.k(g_3, 1));
                fragmentManager.y.a(permissions);
            }
        }
    }

    @Override
    public void q0() {
        super.q0();

        updateGrantButton();
    }

    /**
     * Only request code 1 is handled. An empty grantResults array, which Android sends when the
     * request is interrupted, matches neither branch and does nothing.
     */
    @Override
    public void n0(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {

                    // Once permission is granted, images are reloaded so folders can appear, and
                    // then the grant button is hidden.
                    App.instance.loadImages();

                    updateGrantButton();

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) { // permission denied
                    // Below API 23 a denial leaves the screen as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // no rationale is shown when not attached or when the request was permanently denied
                        if (u == null || !u.k(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // The dialog uses the grant_permission and grant_permission_helper
                            // strings. Its cancel button's listener only dismisses it, and its
                            // okay button's listener opens this app's system settings page.
                            d.b.c.i.a builder = new d.b.c.i.a(context);
                            builder.a.d = M(R.string.grant_permission);
                            builder.a.f = M(R.string.grant_permission_helper);

                            builder.b(M(R.string.cancel), new PermissionCancelListener(this));
                            builder.c(M(R.string.okay), new OpenSettingsListener(this));
                            builder.d();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void a() {
        // Pull to refresh reloads the gallery; the folders observer stops the spinner.
        App.instance.loadImages();
    }

    /**
     * Shows the button exactly while the storage permission is missing. It needs b0 to have set
     * grantPermissionButton first.
     */
    public void updateGrantButton() {
        if (ImageActions.hasStoragePermission()) {
            grantPermissionButton.setVisibility(View.GONE);
        } else {
            grantPermissionButton.setVisibility(View.VISIBLE);
        }
    }

}
