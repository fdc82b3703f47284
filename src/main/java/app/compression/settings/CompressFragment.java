/*
 * Shows the settings and live progress of a compression run. The CompressionRequest read in Y is
 * rendered once as format, resize and compression summaries, while the counters and sizes come
 * from static fields on App. Progress reaches the screen in two ways. A broadcast receiver,
 * registered in o0 and unregistered in k0, calls updateProgress for each progress intent. A
 * TaskState callback shows or hides the cancel item and, on the completed or cancelled state,
 * retitles the toolbar and enables the results and delete buttons. The delete button either makes
 * a MediaStore delete request or confirms first with a dialog, depending on the SDK level.
 */
package app.compression.settings;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;
import com.lorleto.compressify.activity.ResultsActivity;

import app.compress.ImageActions;
import app.compress.TaskState;
import app.compress.model.CompressionRequest;
import app.compress.model.ImageHolder;

import d.b.c.i.a;
import d.m.b.m;
import d.q.r;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompressFragment extends m implements View.OnClickListener {

    public static final int INITIAL_PROGRESS = 0;

    /**
     * Set in V and used for navigation, dialogs, receiver registration and size formatting; it is
     * null until V runs.
     */
    public Context context;
    /**
     * Holds the defaults until Y replaces it, when h is non-null.
     */
    public CompressionRequest settings = new CompressionRequest();

    /**
     * Its max is the pending item count and its progress the processed count, both read from App.
     */
    public SeekBar progressBar;
    public TextView processedText;
    public TextView pathText;
    public TextView sizeBeforeText;
    public TextView sizeAfterText;
    public TextView sizeBeforeTotalText;
    public TextView sizeAfterTotalText;
    public TextView successText;
    public TextView failedText;

    /**
     * Inflates the layout, binds every widget to a field, fills the settings summary once, then
     * wires the buttons, the counters and the status callback. The widget fields must be set
     * before updateProgress runs at the end.
     */
    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compress, container, false);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        final TextView outputText = view.findViewById(R.id.textViewOutput);
        final TextView formatText = view.findViewById(R.id.textViewFormat);
        final TextView resolutionText = view.findViewById(R.id.textViewResolution);
        final TextView resolutionSettingsText = view.findViewById(R.id.textViewResolutionSettings);
        final TextView compressionText = view.findViewById(R.id.textViewCompression);
        final TextView compressionSettingsText = view.findViewById(R.id.textViewCompressionSettings);
        progressBar = view.findViewById(R.id.seekBarProgress);
        processedText = view.findViewById(R.id.textViewProcessed);
        pathText = view.findViewById(R.id.textViewPath);
        sizeBeforeText = view.findViewById(R.id.textViewSizeBefore);
        sizeAfterText = view.findViewById(R.id.textViewSizeAfter);
        sizeBeforeTotalText = view.findViewById(R.id.textViewSizeBeforeTotal);
        sizeAfterTotalText = view.findViewById(R.id.textViewSizeAfterTotal);
        successText = view.findViewById(R.id.textViewSuccess);
        failedText = view.findViewById(R.id.textViewFailed);
        final Button resultsButton = view.findViewById(R.id.buttonResults);
        final Button deleteOriginalsButton = view.findViewById(R.id.buttonDeleteOriginals);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Back navigation casts the context to Activity, so the fragment must be attached to an
        // Activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_compress);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the cancel item opens this confirmation. The yes-labelled button is paired
                // with StopProcessClickListener, which calls ProcessService.cancelAll, and the
                // no-labelled button only dismisses.
                if (item.getItemId() == R.id.cancel) {
                    a dialogBuilder = new a(context);
                    dialogBuilder.a.d = M(R.string.cancel_existing_process);
                    dialogBuilder.a.f = M(R.string.cancel_existing_process_confirm);
                    dialogBuilder.b(M(R.string.no), new DismissClickListener(CompressFragment.this));
                    dialogBuilder.c(M(R.string.yes), new StopProcessClickListener(CompressFragment.this));
                    dialogBuilder.d();
                }

                return false;
            }
        });

        // Found after inflateMenu so that the status callback below can show or hide it.
        final MenuItem cancelMenuItem = toolbar.getMenu().findItem(R.id.cancel);

        outputText.setText(App.outputPath);
        formatText.setText(settings.outputFormat.toString());
        // For example, 10 pending items with 3 processed put the thumb at 3 of 10.
        progressBar.setMax(App.pendingItems.d().size());
        progressBar.setProgress(App.instance.processedCount);

        // Collects resize details; any ordinal other than 1 or 2 adds none, which hides the second
        // line below.
        List<String> extraSettings = new ArrayList<>();

        // ordinal 1 resizes to a width and height, ordinal 2 by a percentage
        switch (settings.resizeMode.ordinal()) {
            case 1:
                extraSettings.add(M(R.string.maintain_aspect_ratio_lower) + ": " + M(settings.maintainAspectRatio ? R.string.yes_lower : R.string.no_lower));
                extraSettings.add(M(R.string.width_lower) + ": " + settings.maxWidth + " " + M(R.string.pixels_lower));
                extraSettings.add(M(R.string.height_lower) + ": " + settings.maxHeight + " " + M(R.string.pixels_lower));
                break;

            case 2:
                extraSettings.add(M(R.string.percentage_lower) + ": " + settings.percentage + "%");
                break;
        }

        String resizeSettings = "";

        // Ordinal 2 with percentage 50 yields the percentage label followed by ": 50%".
        if (extraSettings.size() > 0)
            resizeSettings = TextUtils.join(", ", extraSettings);

        resolutionText.setText(settings.resizeMode.toString());

        // An empty summary is set to GONE, so the line takes up no space.
        if (resizeSettings.trim().isEmpty())
            resolutionSettingsText.setVisibility(View.GONE);
        else {
            resolutionSettingsText.setVisibility(View.VISIBLE);
            resolutionSettingsText.setText(resizeSettings);
        }

        // A fresh list, so the resize entries do not leak into the compression summary.
        extraSettings = new ArrayList<>();

        // ordinal 0 compresses by quality, ordinal 1 to a maximum size
        switch (settings.optimizeMode.ordinal()) {
            case 0:
                extraSettings.add(M(R.string.quality_lower) + ": " + settings.quality + "%");
                break;

            case 1:
                // sizeLimit gets a KB suffix, so 500 gives the size label and ": 500 KB".
                extraSettings.add(M(R.string.size_lower) + ": " + settings.sizeLimit + " KB");
                break;
        }

        String compressionSettings = "";

        if (extraSettings.size() > 0)
            compressionSettings = TextUtils.join(", ", extraSettings);

        compressionText.setText(settings.optimizeMode.toString());

        if (compressionSettings.trim().isEmpty())
            compressionSettingsText.setVisibility(View.GONE);
        else {
            compressionSettingsText.setVisibility(View.VISIBLE);
            compressionSettingsText.setText(compressionSettings);
        }

        // onClick dispatches on the view id, so each button must carry the id it was found by.
        resultsButton.setId(R.id.buttonResults);
        resultsButton.setOnClickListener(this);

        deleteOriginalsButton.setId(R.id.buttonDeleteOriginals);
        deleteOriginalsButton.setOnClickListener(this);

        // Fills the counters once from App so the screen is current before any broadcast arrives.
        updateProgress();

        // Only PROCESSING shows the cancel item. The two buttons stay as the layout set them until
        // ordinal 2 or 3 arrives.
        App.statusLiveData.e(O(), new r() {
            @Override
            public void a(Object o) {
                TaskState state = (TaskState) o;

                if (state.equals(TaskState.PROCESSING))
                    cancelMenuItem.setVisible(true);
                else
                    cancelMenuItem.setVisible(false);

                // ordinal 2 is the completed state, ordinal 3 the cancelled one
                switch (state.ordinal()) {
                    case 2:
                        toolbar.setTitle(M(R.string.completed));
                        resultsButton.setEnabled(true);
                        deleteOriginalsButton.setEnabled(true);
                        break;
                    case 3:
                        toolbar.setTitle(M(R.string.cancelled));
                        resultsButton.setEnabled(true);
                        deleteOriginalsButton.setEnabled(true);
                        break;
                }
            }
        });

        ImageActions.loadAdBanner(view, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        return view;
    }

    /**
     * Unregisters the receiver that o0 registers, so the two must stay paired; counters stop
     * updating until o0 runs again.
     */
    @Override
    public void k0() {
        if (context != null)
            context.unregisterReceiver(progressReceiver);

        F = true;
    }

    /**
     * Registers for the progress action, then refreshes at once so counts that changed while
     * unregistered show up without waiting for the next broadcast.
     */
    @Override
    public void o0() {
        IntentFilter progressFilter = new IntentFilter("INTENT_ACTION_PROGRESS");

        if (context != null)
            context.registerReceiver(progressReceiver, progressFilter);

        updateProgress();

        F = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonResults:
                N0(new Intent(context, ResultsActivity.class));

                break;
            case R.id.buttonDeleteOriginals:
                // From API 30, deletion goes through a MediaStore delete request built from each
                // result's id as a content URI. Older versions confirm in a dialog and pass the
                // original files instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List<Uri> imageUris = new ArrayList<>();
                    // Copied into a new list before iterating.
                    List<ImageHolder> imageHolders = new ArrayList<>(App.pendingResults.d());

                    for (ImageHolder holder : imageHolders)
                        imageUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, holder.id));

                    PendingIntent editPendingIntent = MediaStore.createDeleteRequest(App.instance.getContentResolver(), imageUris);

                    try {
                        // The request's IntentSender goes to O0 with request code 35. Any
                        // exception is caught and dropped, so a failure shows nothing on screen.
                        O0(editPendingIntent.getIntentSender(), 35, null, 0, 0, 0, null);
                    } catch (Exception ignored) {
                    }
                } else {
                    List<ImageHolder> images = new ArrayList<>(App.pendingResults.d());
                    // A raw list of each result's original, deleted only through
                    // DeleteOriginalsClickListener when the delete-labelled button is chosen.
                    List files = new ArrayList<>();

                    for (ImageHolder holder : images)
                        files.add(holder.original);

                    a dialogBuilder = new a(context);
                    dialogBuilder.a.d = M(R.string.delete_original_images);
                    dialogBuilder.a.f = M(R.string.delete_original_images_confirm);
                    dialogBuilder.b(M(R.string.cancel), new KeepFilesClickListener(CompressFragment.this));
                    dialogBuilder.c(M(R.string.delete), new DeleteOriginalsClickListener(CompressFragment.this, files));
                    dialogBuilder.d();
                }

                break;
        }
    }

    /**
     * Keeps the attaching Context; it must be set before o0 runs, or the receiver is never
     * registered.
     */
    @Override
    public void V(Context context) {
        super.V(context);
        this.context = context;
    }

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);

        L0(true);

        // When h is non-null, the settings stored under EXTRA_COMPRESSION_SETTINGS replace the
        // defaults before b0 reads them.
        if (h != null)
            this.settings = (CompressionRequest) h.getSerializable("EXTRA_COMPRESSION_SETTINGS");
    }

    /**
     * Refreshes every counter from App's static state and may only be called after b0 has bound
     * the widgets. When currentImage is null, the path shows "-" and the per-image size texts keep
     * their earlier values. Changes are negated for display: a sizeChange of -51200 with a
     * percentChange of -25.0 prints as about 50 KB and 25.00%, after the new size.
     */
    public final void updateProgress() {
        progressBar.setProgress(App.instance.processedCount);
        processedText.setText(App.instance.processedCount + "/" + App.pendingItems.d().size());

        if (App.currentImage == null) {
            pathText.setText("-");
        } else {
            pathText.setText(App.currentImage.compressed.name);
            sizeBeforeText.setText(Formatter.formatShortFileSize(context, (long) App.currentImage.original.size));
            sizeAfterText.setText(String.format(Locale.getDefault(), "%s (%s | %.2f%%)", Formatter.formatShortFileSize(context, (long) App.currentImage.compressed.size), Formatter.formatShortFileSize(context, (long) App.currentImage.sizeChange * -1L), App.currentImage.percentChange * -1.0));
        }

        successText.setText(String.valueOf(App.instance.successCount));
        failedText.setText(String.valueOf(App.instance.failedCount));
        sizeBeforeTotalText.setText(Formatter.formatShortFileSize(context, (long) App.totalSizeBefore));
        sizeAfterTotalText.setText(String.format(Locale.getDefault(), "%s (%s | %.2f%%)", Formatter.formatShortFileSize(context, (long) App.totalSizeAfter), Formatter.formatShortFileSize(context, (long) App.totalSizeChange * -1L), App.totalPercentChange * -1.0));
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views.
     * Intents with no action or any other action are ignored.
     */
    public final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;

            switch (intent.getAction()) {
                case "INTENT_ACTION_PROGRESS":
                    updateProgress();
                    break;
            }
        }
    };
}
